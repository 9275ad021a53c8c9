/*
 * Opens things on the device for an ad: the app store page, an end page, a deep link, the
 * installed app itself, or a download. Every link-opening path goes through view, which fires an
 * ACTION_VIEW intent and turns a missing handler into false. Callers therefore get a boolean or a
 * JumpResult rather than an exception. isAppInstalled lets callers choose between launching an app
 * and downloading it. getSwitchValue reads single bits of an ad's switch flags.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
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
        // A null context or package name counts as not installed rather than throwing.
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the return means it is installed. Flags 0 asks for no extra package detail.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Bit number index (from 1) of an ad's switch flags: 1 on, 0 off. */
    public static int getSwitchValue(int flags, int index) {
        // Shifts the wanted bit down to position 0 and masks it. Flags 5 (binary 101) give 1 for
        // index 1 and index 3, and 0 for index 2.
        return (flags >> (index - 1)) & 1;
    }

    /** Opens the page an ad names for after its video (its end page) in a browser; false when none can. */
    public static boolean openAppDetailPage(Context context, AdItem2 ad, boolean autoDownload, boolean fromWidget,
                                            BackUrlInfo backUrlInfo, String sourceAppend, int clickArea, int scene,
                                            int adPosition, boolean fromEnd, String origin, int progress,
                                            boolean videoPlay) {
        // A null ad gives false without starting anything.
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

    /** Opens the address in the app that takes it; false when none does. */
    public static boolean view(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws. An Activity keeps the new screen in its own
        // task.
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

    /** Opens the ad's deep link in the app that takes it; code 1: the ad has no link, 2: no app takes it. */
    public static JumpResult openJump(Context context, AdItem2 ad, BackUrlInfo backUrlInfo, int clickPos) {
        JumpInfo jumpInfo = ad == null ? null : ad.getJumpInfo();
        if (jumpInfo == null || TextUtils.isEmpty(jumpInfo.getUrl())) {
            return new JumpResult(false, 1, "no deep link");
        }
        // Empty and null links are stopped above, so Uri.parse here always gets text.
        if (view(context, Uri.parse(jumpInfo.getUrl()))) {
            return new JumpResult(true, 0, "");
        }
        return new JumpResult(false, 2, "no app takes the link");
    }

    /** Starts the download of the ad's app. */
    public static void openDownload(Context context, AdItem2 ad, AdClickInfo clickInfo) {
        // The download is started before the click is reported. clickInfo must not be null,
        // because its tracking id goes with the CLICK event.
        new DownloadTask(ad).startDownload();
        AdReportUtil.reportEvent(ad, AdConstants.AdMaterial.CLICK, clickInfo.trackingId);
    }

    /** Opens the installed app of the ad. */
    public static void openApp(Context context, String packageName, AdItem2 ad, String trackingId, String position,
                               String clickPos) {
        // The launch intent is null when the package has no launcher activity or is not installed.
        // In that case nothing opens and nothing is reported.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // NEW_TASK is added whatever the context, so any context can start the app and it opens in
        // its own task.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The report value joins tracking id, position and click position with spaces, e.g. "t1 3
        // 2".
        EventReportUtil.report(ad, "openApp", trackingId + " " + position + " " + clickPos);
    }
}
