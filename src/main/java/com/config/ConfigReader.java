/*
 * Offers two kinds of lookup by key. getString and its alias readConfigString go through the
 * shared config manager with "" as the default. readValue reads the application's manifest
 * meta-data bundle directly and returns the raw object, such as an Integer or Boolean.
 */
package com.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.config3.ConfigManager;
import app.sdk.launcher.SdkManager;

/** The app's config values by key, read through the config manager, or as stored in the manifest's meta-data. */
public class ConfigReader {
    /** The value as text ("" when the key is not set). */
    public static String getString(String key) {
        return ConfigManager.getShared().getString(key, "");
    }

    public static String readConfigString(String key) {
        return getString(key);
    }

    /** The value under the key as it is stored (text, number or flag), null when there is none. */
    public static Object readValue(String key) {
        Context context = SdkManager.shared().getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
