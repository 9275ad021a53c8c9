/*
 * Forwards error and info messages to android.util.Log, prefixing every tag with the same decoded
 * string so all entries share it. Each method returns Log's own result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import app.text.decode.StringDecoder;

public final class SecBoxLog {
    private static String withTag(String tag) {
        return StringDecoder.decodeString(new byte[0], 175) + tag;
    }

    public static int logError(String tag, String msg) {
        return Log.e(withTag(tag), msg);
    }

    public static int logInfo(String tag, String msg) {
        return Log.i(withTag(tag), msg);
    }

    public static int logErrorWithThrowable(String tag, String msg, Throwable tr) {
        return Log.e(withTag(tag), msg, tr);
    }
}
