/*
 * Builds a small JSON text from the caller's fetch type plus the Android API level, the release
 * name and the build display string.
 */
package com.vivo.mobilead.util;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The system facts a request on a vivo phone may carry, as JSON. */
public class SystemInfoUtil {
    private static final SystemInfoUtil INSTANCE = new SystemInfoUtil();

    public static SystemInfoUtil getInstance() {
        return INSTANCE;
    }

    public String getSystemInfo(int fetchType) {
        try {
            return new JSONObject()
                    .put("type", fetchType)
                    .put("sdk", Build.VERSION.SDK_INT)
                    .put("release", Build.VERSION.RELEASE)
                    .put("display", Build.DISPLAY)
                    .toString();
        } catch (JSONException e) {
            // Any JSON failure gives an empty string instead of an exception, so callers always
            // get a string back.
            return "";
        }
    }
}
