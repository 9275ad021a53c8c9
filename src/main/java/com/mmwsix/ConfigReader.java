package com.mmwsix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.sdk.launcher.SdkManager;

/** Reads a value of the app's config (the manifest's meta-data) as it is stored: text, number or flag. */
public class ConfigReader {

    /** The value under the key, null when there is none. */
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
