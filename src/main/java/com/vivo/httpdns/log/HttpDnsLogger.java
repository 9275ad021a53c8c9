/*
 * Provides a static logging front end in which every public level method passes its level number
 * (2 to 6, following android.util.Log's VERBOSE to ERROR) to logChunked. logChunked prefixes the
 * text through buildMessage, splits it into pieces of at most 4000 characters and hands each piece
 * to dispatch, which writes to TagLog and to a DiskLogger once one exists. Flags that shape the
 * prefix and gate output are read from system properties in the two static initializers, in
 * textual order, when the class loads. Until init is called with a context, appName is empty,
 * debuggable is false and no disk writer exists, so output goes only to TagLog.
 */
package com.vivo.httpdns.log;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.httpdns.info.ReflectUtils;

import java.io.File;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import utils.log.TagLog;

public final class HttpDnsLogger {
    /**
     * Set in the first static block by comparing a system property with a fixed string, and read
     * by the second block; verbose and debug output reach TagLog only when this is true.
     */
    private static final boolean debugLogEnabled;
    /**
     * Stays false until init runs with a non-null context and checkDebuggable reads the
     * application flags.
     */
    private static boolean debuggable;
    /**
     * True only when inDevBuild holds and console debug logging or disk logging is enabled; it
     * gates the class's own diagnostics in checkDebuggable.
     */
    public static final boolean selfLogEnabled;
    public static final boolean isSelfLogEnabled;
    public static final boolean testEnv;
    /**
     * When true, the caller's tag goes inside the message text and logChunked replaces the Logcat
     * tag with a fixed one.
     */
    private static final boolean showCallerTag;

    public static void debug(String tag, String text) {
        logChunked(3, tag, text, null);
    }

    public static void error(String tag, String text) {
        logChunked(6, tag, text, null);
    }

    public static void error(String tag, String text, Throwable exception) {
        logChunked(6, tag, text, exception);
    }

    private static String buildMessage(String tag, String text) {
        StringBuilder builder = new StringBuilder();
        // Prefix parts are added in a fixed order (caller tag, app name, thread id and name)
        // before the text, and each part is toggled by a flag read at class load; the app-name
        // part is empty until init sets appName.
        builder.append(showCallerTag
                ? StringDecoder.decode(new byte[]{}, 202) + tag + StringDecoder2.decode(new byte[]{}, 67)
                : "");
        builder.append(showAppName
                ? StringDecoder.decode(new byte[]{}, 115) + appName + StringDecoder2.decode(new byte[]{}, 123)
                : "");
        builder.append(showThreadInfo
                ? StringDecoder2.decode(new byte[]{}, 101) + Thread.currentThread().getId()
                + StringDecoder.decode(new byte[]{}, 112) + Thread.currentThread().getName()
                + StringDecoder2.decode(new byte[]{}, 134)
                : "");
        builder.append(text);
        return builder.toString();
    }

    public static void info(String tag, String message) {
        logChunked(4, tag, message, null);
    }

    public static void init(@NonNull Context context, boolean forceDiskLog) {
        if (context != null) {
            // Runs before appName is assigned, so any message checkDebuggable logs carries the
            // earlier appName, which is empty on the first call.
            debuggable = checkDebuggable(context);

            context = context.getApplicationContext();
            String packageName = context.getPackageName();

            int lastDotIndex = packageName.lastIndexOf(StringDecoder2.decode(new byte[]{}, 127));
            // Keeps the part after the last separator; if the separator is absent (-1) or is the
            // first character (0), the whole package name is used.
            if (lastDotIndex > 0) {
                appName = packageName.substring(lastDotIndex + 1);
            } else {
                appName = packageName;
            }
        }

        // A disk writer is created when the disk-log property is set or the caller forces it, and
        // only when a context was given.
        if ((diskLogEnabled || forceDiskLog) && null != context) {
            synchronized (HttpDnsLogger.class) {
                // The check under the class lock lets only one writer ever be created; later init
                // calls return here and cannot change its directory or size.
                if (diskWriter != null) {
                    return;
                }

                File logDir = context.getExternalFilesDir(StringDecoder2.decode(
                        new byte[]{-67, -55, -67, -51, -32, -124, -22, -103, -76, -40, -73, -48}, 213));
                // External storage may be unavailable, in which case no directory is returned
                if (logDir != null && (logDir.exists() || logDir.mkdirs())) {
                    diskWriter = new DiskLogger(new File(logDir, StringDecoder2.decode(new byte[]{}, 88)), appName);

                    // Cache size in MB, clamped to the range 5..100
                    int maxCacheSizeMb = cacheSizeMb;
                    // Clamping example: the property default of -1 becomes 5, giving 5 * 1024 *
                    // 1024 = 5242880 bytes; a value of 200 becomes 100, giving 104857600 bytes.
                    if (maxCacheSizeMb < 5) {
                        maxCacheSizeMb = 5;
                    }

                    if (maxCacheSizeMb > 100) {
                        maxCacheSizeMb = 100;
                    }
                    // The product is computed in long because of the cast before the first
                    // multiplication.
                    diskWriter.setMaxLength((long)maxCacheSizeMb * 1024L * 1024L);
                }

                return;
            }
        }
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    static {
        String buildType = ReflectUtils.getSystemPropertyOrDefault(StringDecoder.decode(new byte[]{}, 15),
                StringDecoder2.decode(new byte[]{}, 97));
        debugLogEnabled = StringDecoder.decode(new byte[]{}, 175).equals(buildType);
        debuggable = false;
        diskLogEnabled = ReflectUtils.getSystemPropertyBoolean(StringDecoder2.decode(new byte[]{}, 91), false);
    }

    /**
     * Levels with no case here produce no output, because the switch has no default branch.
     */
    private static void dispatch(int level, String tag, String message, Throwable exception) {
        try {
            // Info, warn and error always reach TagLog, while verbose and debug reach it only when
            // debugLogEnabled is true; every level also goes to the disk writer if one has been
            // created.
            switch (level) {
                case 2:
                    if (debugLogEnabled) {
                        if (null == exception) {
                            TagLog.logVerbose(tag, message);
                        } else {
                            TagLog.logVerbose(tag, message, exception);
                        }
                    }

                    // diskWriter is read once into a local so that the null check and the call use
                    // the same reference even if init assigns the field meanwhile.
                    DiskLogger writer = diskWriter;
                    if (writer != null) {
                        writer.logDebug(tag, message, exception);
                    }
                    break;

                case 3:
                    if (debugLogEnabled) {
                        if (exception == null) {
                            TagLog.logDebug(tag, message);
                        } else {
                            TagLog.logDebug(tag, message, exception);
                        }
                    }

                    DiskLogger diskLogger = diskWriter;
                    if (diskLogger != null) {
                        diskLogger.logInfo(tag, message, exception);
                    }
                    break;

                case 4:
                    if (null == exception) {
                        TagLog.logInfo(tag, message);
                    } else {
                        TagLog.logInfo(tag, message, exception);
                    }

                    diskLogger = diskWriter;
                    if (diskLogger != null) {
                        diskLogger.logVerbose(tag, message, exception);
                    }
                    break;

                case 5:
                    if (null == exception) {
                        TagLog.logWarn(tag, message);
                    } else {
                        TagLog.logWarn(tag, message, exception);
                    }

                    diskLogger = diskWriter;
                    if (diskLogger != null) {
                        diskLogger.logError(tag, message, exception);
                    }
                    break;

                case 6:
                    if (exception == null) {
                        TagLog.logError(tag, message);
                    } else {
                        TagLog.logError(tag, message, exception);
                    }

                    diskLogger = diskWriter;
                    if (diskLogger != null) {
                        diskLogger.logWarning(tag, message, exception);
                    }
                    break;
            }
        } catch (Exception ex) {
            String exMessage = StringDecoder2.decode(new byte[]{}, 195) + ex;
            Log.e(StringDecoder2.decode(new byte[]{}, 85), exMessage);
        }

    }

    /**
     * Returns true when a disk writer exists and its flush was requested; the result says nothing
     * about whether the write succeeded.
     */
    public static boolean flush() {
        DiskLogger diskLogger = diskWriter;
        if (diskLogger != null) {
            diskLogger.flushLogs();
            return true;
        } else {
            return false;
        }
    }

    private static void logChunked(int level, String tag, String text, Throwable exception) {
        String logText = buildMessage(tag, text);
        // The caller tag is already part of the message, so a fixed tag is used instead
        String normalizedTag = showCallerTag ? StringDecoder2.decode(new byte[]{}, 253) : tag;

        // Emit the message in chunks of at most 4000 characters
        int start;
        int textLength;
        // Example: a 9500-character message gives chunks [0,4000), [4000,8000) and [8000,9500), so
        // dispatch runs three times, each with the same exception. Empty text with every prefix
        // turned off skips the loop, and nothing is logged.
        for(start = 0; start < logText.length(); start += 4000) {
            textLength = logText.length();
            int newStart = start + 4000;
            String chunk;
            // The last chunk is shorter than 4000 characters, and substring(start) takes it
            // without passing the end of the string.
            if (textLength < newStart) {
                chunk = logText.substring(start);
            } else {
                chunk = logText.substring(start, newStart);
            }

            dispatch(level, normalizedTag, chunk, exception);
        }

    }

    private static boolean checkDebuggable(Context context) {
        boolean isDebuggable = false;

        try {
            // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE; if reading the application info throws,
            // the result stays false.
            if ((context.getApplicationInfo().flags & 2) != 0) {
                isDebuggable = true;
            }
        } catch (Exception ex) {
            if (selfLogEnabled) {
                info(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 236), ex);
            }
        }

        // The result is logged through info, which at level 4 always writes to TagLog whether or
        // not debug logging is on.
        if (selfLogEnabled) {
            String message = StringDecoder2.decode(new byte[]{}, 72) + isDebuggable;
            info(StringDecoder2.decode(new byte[]{}, 173), message);
        }

        return isDebuggable;
    }

    public static void info(String tag, String message, Throwable exception) {
        logChunked(4, tag, message, exception);
    }

    public static void verbose(String tag, String message, Throwable exception) {
        logChunked(2, tag, message, exception);
    }

    public static void verbose(String tag, String message) {
        logChunked(2, tag, message, null);
    }

    public static void warn(String tag, String message) {
        logChunked(5, tag, message, null);
    }

    public static void debug(String tag, String message, Throwable exception) {
        logChunked(3, tag, message, exception);
    }

    static {
        // This block runs after the first static block, so the flags it reads from there are
        // already set.
        diskWriter = null;

        // A missing property yields -1, which init later raises to the 5 MB minimum.
        cacheSizeMb = ReflectUtils.getSystemPropertyInt(StringDecoder.decode(new byte[]{}, 25), -1);
        // The three display flags default to true when their properties are unset.
        showCallerTag = ReflectUtils.getSystemPropertyBoolean(StringDecoder.decode(new byte[]{}, 241), true);
        showThreadInfo = ReflectUtils.getSystemPropertyBoolean(StringDecoder.decode(new byte[]{}, 102), true);
        showAppName = ReflectUtils.getSystemPropertyBoolean(StringDecoder2.decode(new byte[]{}, 227), true);

        String buildType = ReflectUtils.getSystemPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 78),
                StringDecoder2.decode(new byte[]{}, 220));
        inDevBuild = buildType.equals(StringDecoder2.decode(new byte[]{}, 0));
        // Depends on debugLogEnabled and diskLogEnabled, both assigned in the earlier static
        // block.
        selfLogEnabled = HttpDnsLogger.inDevBuild && (debugLogEnabled || HttpDnsLogger.diskLogEnabled);
        isSelfLogEnabled = selfLogEnabled;

        String runEnv = ReflectUtils.getSystemPropertyOrDefault(StringDecoder.decode(new byte[]{}, 240),
                StringDecoder.decode(new byte[]{}, 19));
        // Compares a system property with a fixed string; no method shown in this class reads the
        // result.
        testEnv = runEnv.equals(StringDecoder2.decode(new byte[]{}, 78));
        // Stays empty until init derives a name from the package name.
        appName = "";

        configKeyA = StringDecoder.decode(new byte[]{}, 134);
        configKeyB = StringDecoder.decode(new byte[]{}, 132);
        configKeyC = StringDecoder.decode(new byte[]{}, 164);
        configKeyD = StringDecoder.decode(new byte[]{}, 40);
        configKeyE = StringDecoder2.decode(new byte[]{}, 29);
        configKeyF = StringDecoder2.decode(new byte[]{}, 202);
        configKeyG = StringDecoder2.decode(new byte[]{}, 175);
        configKeyH = StringDecoder2.decode(new byte[]{}, 220);
        configKeyI = StringDecoder2.decode(new byte[]{}, 54);
        configKeyJ = StringDecoder.decode(new byte[]{}, 183);
    }

    public static void warn(String tag, String message, Throwable exception) {
        logChunked(5, tag, message, exception);
    }

    /**
     * Set from a system property in the second static block, and one of the conditions for
     * selfLogEnabled.
     */
    public static final boolean inDevBuild;
    private static final String configKeyA;
    private static final String configKeyB;
    private static final String configKeyC;
    private static final String configKeyD;
    private static final String configKeyE;
    private static final String configKeyF;
    private static final String configKeyG;
    private static final String configKeyH;
    private static final String configKeyI;
    private static final String configKeyJ;
    /**
     * Megabyte count read once at class load; init clamps it to 5..100 before converting it to
     * bytes.
     */
    private static final int cacheSizeMb;
    private static final boolean showThreadInfo;
    private static final boolean showAppName;
    private static String appName;
    /**
     * Null until init creates it; every writer-side operation checks for null first, so before
     * init logging goes only to TagLog.
     */
    private static DiskLogger diskWriter;
    /**
     * Read from a system property in the first static block; together with init's forceDiskLog
     * argument it decides whether a disk writer is created.
     */
    private static final boolean diskLogEnabled;

}
