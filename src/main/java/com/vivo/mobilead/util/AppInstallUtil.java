package com.vivo.mobilead.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.JumpInfo;
import com.vivo.mobilead.download.DownloadTask;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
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

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /** Opens the ad's deep link in the app that takes it; code 1: the ad has no link, 2: no app takes it. */
    public static JumpResult openJump(Context context, AdItem2 ad, BackUrlInfo backUrlInfo, int clickPos) {
        JumpInfo jumpInfo = ad == null ? null : ad.getJumpInfo();
        if (jumpInfo == null || TextUtils.isEmpty(jumpInfo.getUrl())) {
            return new JumpResult(false, 1, "no deep link");
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpInfo.getUrl()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return new JumpResult(true, 0, "");
        } catch (ActivityNotFoundException e) {
            return new JumpResult(false, 2, String.valueOf(e.getMessage()));
        }
    }

    /** Starts the download of the ad's app. */
    public static void openDownload(Context context, AdItem2 ad, AdClickInfo clickInfo) {
        new DownloadTask(ad).startDownload();
        AdReportUtil.reportEvent(ad, AdConstants.AdMaterial.CLICK, clickInfo.trackingId);
    }

    /** Opens the installed app of the ad. */
    public static void openApp(Context context, String packageName, AdItem2 ad, String trackingId, String position,
                               String clickPos) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        EventReportUtil.report(ad, "openApp", trackingId + " " + position + " " + clickPos);
    }
}
