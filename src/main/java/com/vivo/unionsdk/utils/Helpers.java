/*
 * Static queries the SDK decides on: the host package's version, whether the device maker or brand
 * matches MAKER, whether the host is a system app, whether the client class loader differs from
 * the SDK's own, the process name, killing the process, opening a browser, and a hex SHA-256 of an
 * APK's signing certificate. Package lookups go through getPackageInfo, which turns a missing
 * package into null, so callers return -1 or null.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.unionsdk.SdkRuntime;
import com.vivo.unionsdk.client.SdkManager;

import java.security.MessageDigest;

/** Package, device and process facts the SDK decides on. */
public class Helpers {
    private static final String MAKER = "vivo";

    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        return info == null ? null : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isVivoMobile() {
        return MAKER.equalsIgnoreCase(Build.MANUFACTURER) || MAKER.equalsIgnoreCase(Build.BRAND);
    }

    /** The host is an ordinary installed app, not one of the system's. */
    public static boolean isThirdApp() {
        Context context = SdkRuntime.getContext();
        // With no runtime context it answers true; otherwise only the FLAG_SYSTEM bit of the app's
        // flags decides.
        return context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /** The running client came from a downloaded plug-in rather than from the app itself. */
    public static boolean isDynamicEnv() {
        // Compares the class loaders by identity: any loader other than the one that loaded
        // SdkManager counts as dynamic.
        return SdkManager.getInstance().getClientClassLoader() != SdkManager.class.getClassLoader();
    }

    public static String formatPackageVersion(Context context) {
        // For example, a package com.example.game at version code 12 yields com.example.game_12,
        // or com.example.game_-1 when the lookup fails.
        return context.getPackageName() + "_" + getAppVersionCode(context, context.getPackageName());
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static int stringToInt(String value, int defaultValue) {
        try {
            // Null, blank or non-numeric text such as 12a all give the default.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean stringToBoolean(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // Non-empty text is true only when it reads true ignoring case, so yes or 1 give false,
        // not the default.
        return Boolean.parseBoolean(value);
    }

    public static String getCurrentProcessNameNew(Context context) {
        // From API 28 the platform reports the process name directly; earlier versions scan the
        // running processes for this pid and return null when none matches.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The intent is started in a new task; with no app to handle the URL, the exception is
            // caught and only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("Helpers", "no browser for " + url);
        }
    }

    /** SHA-256 of the first signing certificate of an APK file, in hex. */
    public static String getSignatureSha256(String apkPath) {
        Context context = SdkRuntime.getContext();
        if (context == null || apkPath == null) {
            return null;
        }
        // getPackageArchiveInfo reads the APK file itself, so the package need not be installed.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        try {
            // Only the first signature is hashed; any further signers are ignored.
            Signature signature = info.signatures[0];
            return toHex(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()));
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x on a byte gives two lowercase digits taken as unsigned: 10 gives 0a and -1
            // gives ff.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
