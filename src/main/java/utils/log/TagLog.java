/*
 * Wraps android.util.Log so every tag gets the same "_V_" prefix and Log's return value is passed
 * back, letting all these entries be filtered together.
 */
package utils.log;

import android.util.Log;

public class TagLog {

    public static int logInfo(String tag, String msg, Throwable tr) {
        return Log.i(prefixTag(tag), msg, tr);
    }

    public static int logError(String tag, String msg, Throwable tr) {
        return Log.e(prefixTag(tag), msg, tr);
    }

    public static int logDebug(String tag, String msg) {
        return Log.d(prefixTag(tag), msg);
    }

    public static int logWarn(String tag, String msg) {
        return Log.w(prefixTag(tag), msg);
    }

    public static int logDebug(String tag, String msg, Throwable tr) {
        return Log.d(prefixTag(tag), msg, tr);
    }

    public static int logVerbose(String tag, String msg, Throwable tr) {
        return Log.v(prefixTag(tag), msg, tr);
    }

    public static int logInfo(String tag, String msg) {
        return Log.i(prefixTag(tag), msg);
    }

    public static int logWarn(String tag, String msg, Throwable tr) {
        return Log.w(prefixTag(tag), msg, tr);
    }

    /**
     * Example: prefixTag("Ads") returns "_V_Ads"; a null tag becomes "_V_null" through string
     * concatenation.
     */
    public static String prefixTag(String tag) {
        return "_V_" + tag;
    }

    public static int logError(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    public static int logVerbose(String tag, String msg) {
        return Log.v(prefixTag(tag), msg);
    }
}
