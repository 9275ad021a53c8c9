/*
 * Static logging gate: both methods write to Android Log only while the public enabled flag is
 * true, and they prefix the tag with a fixed string.
 */
package com.vivo.ad.config;

import android.util.Log;

import app.text.decode.StringDecoder;

public class DebugLog {

    public static boolean enabled;

    public static void logInfo(String tag, String message) {
        if(enabled) {
            Log.i(StringDecoder.decode(new byte[]{}, 135) + tag, message);
        }
    }

    public static void logError(String tag, String message, Throwable throwable) {
        if(enabled) {
            // The throwable is passed on so Logcat shows its stack trace.
            Log.e(StringDecoder.decode(new byte[]{}, 88) + tag, message, throwable);
        }
    }
}
