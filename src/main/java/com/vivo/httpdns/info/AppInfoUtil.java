/*
 * Reads the host app's identity from Context and PackageManager (package name, application
 * meta-data, version code and version name) and turns process names into short suffixes. Each
 * getter keeps its first usable result in a plain static field with no locking, so later calls
 * skip PackageManager. The version getters go through getPackageInfo, and getMetaData goes through
 * getApplicationInfo. Both helpers log a NameNotFoundException only when
 * HttpDnsLogger.selfLogEnabled is set, and return null on failure. The process helpers compare a
 * given process name with the package name and either blank it or shorten it.
 */
package com.vivo.httpdns.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.vivo.httpdns.log.HttpDnsLogger;

/**
 *
 * 应用信息采集
 **/
public class AppInfoUtil {

    private static String cachedPackageName;
    /**
     * Held as text. When package info cannot be read it holds "-1", and that value stays cached
     * like a real code.
     */
    private static String cachedVersionCode;
    private static String cachedVersionName;
    public static final String UNKNOWN_VALUE = null;
    private static final String DEFAULT_NAME = null;
    /**
     * Null means either not loaded yet or the app has no meta-data, so getMetaData queries again
     * in both cases.
     */
    private static Bundle cachedMetaData;

    public static String getPackageName(Context context) {
        // Only an empty cache triggers a Context lookup, so the first non-empty name is kept for
        // the life of the process.
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = context.getPackageName();
        }
        return cachedPackageName;
    }

    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA is what fills ApplicationInfo.metaData; with other flags
                // getMetaData would read null.
                return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(
                        StringDecoder.decodeString(new byte[]{}, 95),
                        StringDecoder2.decode(new byte[]{}, 117)
                        , e);
            }
        }
        // Reached when PackageManager is null or the package lookup threw.
        return null;
    }

    @Nullable
    public static Bundle getMetaData(Context context) {
        // A null context returns null without touching the cache.
        if (context == null) {
            return null;
        }
        if (cachedMetaData == null) {
            ApplicationInfo applicationInfo = getApplicationInfo(context);
            if (applicationInfo == null) {
                // Leaving the cache null makes the next call retry the lookup instead of
                // remembering the failure.
                cachedMetaData = null;
            } else {
                cachedMetaData = applicationInfo.metaData;
            }
        }
        return cachedMetaData;
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // Flags 0 are enough because only versionCode and versionName are read from the
                // result.
                return packageManager.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(
                        StringDecoder.decodeString(new byte[]{}, 245),
                        StringDecoder2.decode(new byte[]{}, 223)
                        , e);
            }
        }
        return null;
    }

    public static String getVersionCode(Context context) {
        if (context == null) {
            // A null context gets a fixed decoded value, and the cache is left unset.
            return StringDecoder.decodeString(new byte[]{}, 26);
        }
        if (cachedVersionCode == null) {
            PackageInfo pi = getPackageInfo(context);
            // A missing PackageInfo yields "-1". It is cached, so the lookup is not retried.
            cachedVersionCode = String.valueOf(pi == null ? -1 : pi.versionCode);
        }
        return cachedVersionCode;
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return StringDecoder2.decode(new byte[]{}, 52);
        }
        if (cachedVersionName == null) {
            PackageInfo pi = getPackageInfo(context);

            // A null or empty versionName falls back to a decoded default, and that default is
            // cached too.
            if (pi != null && !TextUtils.isEmpty(pi.versionName)) {
                cachedVersionName = pi.versionName;
            } else {
                cachedVersionName = StringDecoder2.decode(new byte[]{}, 143);
            }
        }
        return cachedVersionName;
    }

    /**
     * Keeps only the tail of a process name. Up to three pieces give the last piece. Four or five
     * pieces drop the first two. Six or more keep the last three. Kept pieces are rejoined with a
     * second decoded string.
     */
    private static String getLastSegments(String currentProcessName) {
        if (TextUtils.isEmpty(currentProcessName)) {
            return "";
        }
        // The decoded separator is used as a regular expression by String.split.
        String[] stringPathArray = currentProcessName.split(StringDecoder.decodeString(new byte[]{}, 1));
        int length = stringPathArray.length;
        // A non-empty name made only of separators splits into zero pieces and is returned
        // unchanged.
        if (length <= 0) {
            return currentProcessName;
        } else if (length <= 3) {
            return stringPathArray[length - 1];
        }
        // Example: 5 pieces give startIndex 2, joining pieces 2, 3 and 4; 7 pieces give startIndex
        // 4, joining pieces 4, 5 and 6.
        int startIndex = length < 6 ? 2 : length - 3;
        String extractedProcessName = "";
        for (int i = startIndex; i < length; i++) {
            extractedProcessName += stringPathArray[i];
            if (i != length - 1) {
                extractedProcessName += StringDecoder.decodeString(new byte[]{}, 83);
            }
        }
        return extractedProcessName;
    }

    /**
     * Returns "" for the main process or an empty name. For any other process it returns
     * getLastSegments of the name. A null context skips the main-process check and shortens the
     * name directly.
     */
    public static String getOtherProcessSuffix(Context context, String currentProcessName) {
        if (context == null) {
            return getLastSegments(currentProcessName);
        }
        if (TextUtils.isEmpty(currentProcessName)) {
            return "";
        }
        if (!context.getPackageName().equals(currentProcessName)) {
            // 子进程，取子进程名称最后的后缀
            return getLastSegments(currentProcessName);
        }
        // 主进程
        return "";
    }

    public static String getProcessNameOrDefault(Context context, String currentProcessName) {
        // An empty name falls back to the package name, so the result is non-empty whenever the
        // package name is.
        if (TextUtils.isEmpty(currentProcessName)) {
            return context.getPackageName();
        }
        return currentProcessName;
    }

    public static String sanitizeProcessName(Context context, String processName) {
        // An empty name and the main process name both become "" before the replacement runs.
        if (TextUtils.isEmpty(processName)) {
            processName = "";
        } else if (processName.equals(context.getPackageName())) {
            // 主进程
            processName = "";
        }
        // replaceAll treats the first decoded string as a regular expression and substitutes the
        // second for each match.
        return processName.replaceAll(StringDecoder.decodeString(new byte[]{}, 100),
                StringDecoder.decodeString(new byte[]{}, 197));
    }
}
