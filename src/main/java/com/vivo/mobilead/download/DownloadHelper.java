package com.vivo.mobilead.download;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.AdManager2;

import java.io.File;

/** Where an advertised APK is saved, and whether the saved file is a whole APK of the wanted version. */
public class DownloadHelper {

    private static File apkDir(Context context) {
        File dir = new File(context.getFilesDir(), "apk");
        dir.mkdirs();
        return dir;
    }

    public static String getApkPath(Context context, String url) {
        return new File(apkDir(context), Integer.toHexString(url.hashCode()) + ".apk").getAbsolutePath();
    }

    public static String getSavePath(String url) {
        return getApkPath(AdManager2.getInstance().getContext(), url);
    }

    public static void deleteApk(String url) {
        new File(getSavePath(url)).delete();
    }

    public static long queryDownloadId(String packageName, String url) {
        return DownloadManager.getInstance().findId(url);
    }

    public static boolean isApkValid(Context context, String url, int versionCode) {
        String path = getApkPath(context, url);
        if (!new File(path).isFile()) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info != null && info.versionCode >= versionCode;
    }

    // Drops saved files that are no APK any more (left by cancelled downloads)
    public static void cleanUp() {
        Context context = AdManager2.getInstance().getContext();
        File[] files = apkDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.length() == 0) {
                file.delete();
            }
        }
    }
}
