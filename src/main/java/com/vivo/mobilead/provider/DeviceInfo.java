/*
 * Reads three provider values through SettingsManager, each call looking the manager up again with
 * no caching here.
 */
package com.vivo.mobilead.provider;

import android.content.Context;

/** The ids the system id provider keeps, read through {@link SettingsManager}; null when it is not there. */
public class DeviceInfo {

    public static String getOaid(Context context) {
        SettingsManager manager = SettingsManager.tryGetInstance(context);
        // A null manager yields null rather than an exception, and the same check guards each
        // getter.
        return manager == null ? null : manager.loadFirstValue();
    }

    public static String getVaid(Context context) {
        SettingsManager manager = SettingsManager.tryGetInstance(context);
        return manager == null ? null : manager.loadSecondValue();
    }

    public static String getSupportState(Context context) {
        SettingsManager manager = SettingsManager.tryGetInstance(context);
        return manager == null ? null : manager.loadFourthValue();
    }
}
