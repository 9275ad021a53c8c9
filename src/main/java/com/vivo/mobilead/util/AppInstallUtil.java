package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageManager;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.BackUrlInfo;

public class AppInstallUtil {
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Bit number index (from 1) of an ad's switch flags: 1 on, 0 off. */
    public static int getSwitchValue(int flags, int index) {
        return (flags >> (index - 1)) & 1;
    }

    /** Opens the page an ad names for after its video (its end page) in a browser; false when none can. */
    public static boolean openAppDetailPage(Context context, AdItem2 ad, boolean autoDownload, boolean fromWidget,
                                            BackUrlInfo backUrlInfo, String sourceAppend, int clickArea, int scene,
                                            int adPosition, boolean fromEnd, String origin, int progress,
                                            boolean videoPlay) {
        return ad != null && view(context, Uri.parse(ad.getEndPageUrl()));
    }

    /** Opens the app store's page of the app an ad advertises; false when the ad has no app or nothing opens it. */
    public static boolean openAppDetail(Context context, AdItem2 ad, boolean autoDownload, boolean fromWidget,
                                        BackUrlInfo backUrlInfo, String sourceAppend, int clickArea, int scene,
                                        int adPosition, boolean fromEnd, String origin, int progress,
                                        boolean videoPlay, int closePosition) {
        if (ad == null || ad.getAppInfo() == null) {
            return false;
        }
        return view(context, Uri.parse("market://details?id=" + ad.getAppInfo().getPackageName()));
    }

    private static boolean view(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }
}
