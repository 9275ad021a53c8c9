/*
 * All the methods lead into println, which hands one message at a chosen priority to Log.println.
 * The aliases differ only in name: v, verbose and dv; d, debug, log and print; i and info; w and
 * warn; e, error and logError. A throwable is added on a new line as its full stack trace.
 */
package app.assets.loader;

import android.util.Log;

/**
 * The app's static logging front: every package's Logger/LogUtil callers come here,
 * and each line goes to logcat.
 */
public class Logger {

    private static void println(int priority, String tag, String msg, Throwable tr) {
        // Log.println takes no throwable, so the stack text is appended here.
        // Log.getStackTraceString gives "" for a chain that holds an UnknownHostException, which
        // leaves the message followed by a bare newline.
        Log.println(priority, tag, tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void dv(String tag, String msg) {
        v(tag, msg);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    /** Logs with the current call stack attached. */
    public static void debugWithStack(String tag, String msg) {
        // The new Throwable is never thrown. It only records where debugWithStack was called, and
        // that stack is printed like an exception's trace.
        println(Log.DEBUG, tag, msg, new Throwable());
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logMessage(String msg) {
        // The tag is always "Logger", the simple name of this class.
        i(Logger.class.getSimpleName(), msg);
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        // Passes null, which println treats as having no stack trace to add.
        error(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        println(Log.DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        println(Log.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        println(Log.WARN, tag, msg, tr);
    }

}
