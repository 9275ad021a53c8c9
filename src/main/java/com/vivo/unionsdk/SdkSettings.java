/*
 * A lazily created singleton over the private "union_settings" prefs file that stores the last pay
 * time as a long.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** When the last pay finished. */
public class SdkSettings {
    private static SdkSettings instance;
    private final SharedPreferences prefs;

    private SdkSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SdkSettings getInstance(Context context) {
        if (instance == null) {
            instance = new SdkSettings(context);
        }
        return instance;
    }

    /**
     * Saved with apply, so the write finishes asynchronously; the stored unit is whatever the
     * caller passes.
     */
    public void saveTimestamp(long time) {
        prefs.edit().putLong("last_pay_time", time).apply();
    }
}
