/*
 * Gates Android log output behind a static enabled flag and a minimum level, which start as false
 * and WARN. Each logging method checks the flag (except errorAlways) and the level, then builds
 * the text through formatMessage, which turns String[] arguments into joined text, runs
 * String.format and prefixes the calling thread's id.
 */
package com.vivo.mobilead.antifraud.codec;

import android.util.Log;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 打印日志的工具类
 */
public final class AntifraudLogger {
    public static String tag = StringCodec.decode(StringDecoder2.decode(new byte[]{}, 21));
    private static boolean logEnabled = false;
    private static int logLevel = Log.WARN;

    private static String formatMessage(String format, Object... args) {
        // Entries are replaced in place, so a caller passing its own Object[] sees its String[]
        // entries turned into strings.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                args[i] = joinArray((String[]) args[i]);
            }
        }
        String message = String.format(format, args);
        return StringDecoder2.decode(new byte[]{}, 177) + Thread.currentThread().getId() + StringDecoder2.decode(new byte[]{}, 250) + message;
    }

    private static String joinArray(String[] array) {
        // An empty array returns early, since the code below reads array[length - 1] and would
        // throw.
        if (array.length == 0) {
            return StringDecoder2.decode(new byte[]{}, 25);
        }
        StringBuilder sb = new StringBuilder(StringDecoder.decodeString(new byte[]{}, 58));
        // Stopping one before the last element puts separators only between elements:
        // {"a","b","c"} gives a, sep, b, sep, then c and the closing text.
        for (int i = 0, len = array.length - 1; i < len; ++i) {
            sb.append(array[i]);
            sb.append(StringDecoder.decodeString(new byte[]{}, 130));
        }
        sb.append(array[array.length - 1]);
        sb.append(StringDecoder2.decode(new byte[]{}, 240));
        return sb.toString();
    }

    private static void setLogLevel(int level) {
        logLevel = level;
    }

    private static void verbose(String tag, String message, Object... args) {
        // Log constants rise from VERBOSE 2 to ERROR 6; with the default WARN (5), debug's check 5
        // <= 3 fails and nothing prints.
        if (logEnabled && logLevel <= Log.VERBOSE) {
            Log.v(tag, formatMessage(message, args));
        }
    }

    public static void debug(String tag, String message, Object... args) {
        if (logEnabled && logLevel <= Log.DEBUG) {
            Log.d(tag, formatMessage(message, args));
        }
    }

    public static void info(String tag, String message, Object... args) {
        if (logEnabled && logLevel <= Log.INFO) {
            Log.i(tag, formatMessage(message, args));
        }
    }

    public static void warn(String tag, String message, Object... args) {
        if (logEnabled && logLevel <= Log.WARN) {
            Log.w(tag, formatMessage(message, args));
        }
    }

    public static void error(String tag, String message, Object... args) {
        if (logEnabled && logLevel <= Log.ERROR) {
            Log.e(tag, formatMessage(message, args));
        }
    }

    private static void errorAlways(String tag, String message, Object... args) {
        // Unlike error, this ignores logEnabled and depends only on the level.
        if (logLevel <= Log.ERROR) {
            Log.e(tag, formatMessage(message, args));
        }
    }

    public static void printException(Throwable t) {
        if (logEnabled) {
            t.printStackTrace();
        }
    }

    private static void setLogEnabled(boolean val) {
        logEnabled = val;
    }
}
