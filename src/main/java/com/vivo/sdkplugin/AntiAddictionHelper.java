/*
 * One shared instance. doAntiAddiction reports the flag as an "anti_addiction" event through
 * StatReporter only when isReport is true, and otherwise does nothing.
 */
package com.vivo.sdkplugin;

import android.content.Context;

import com.vivo.unionsdk.report.StatReporter;

/** Takes the anti-addiction decision the account page passes on and reports it when asked to. */
public class AntiAddictionHelper {
    private static final AntiAddictionHelper INSTANCE = new AntiAddictionHelper();

    public static AntiAddictionHelper getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(Context context, String flag, boolean isReport) {
        if (isReport) {
            StatReporter.reportEvent(context, "anti_addiction", flag);
        }
    }
}
