/*
 * Looks up the ad's app info, then asks DownloadHelper whether the file saved for that download
 * URL is a valid APK of the app's version code.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdItem3;
import com.vivo.mobilead.download.DownloadHelper;
import com.vivo.mobilead.manager.AdManager2;

/** Whether the APK of an ad's app is already saved (a whole APK of the wanted version). */
public class ApkUtil {
    public static boolean isApkExist(AdItem2 ad) {
        Context context = AdManager2.getInstance().getContext();
        AdItem3 app = ad == null ? null : ad.getAppInfo();
        // A null context (before the SDK is started), a null ad, no app info or an empty download
        // URL all give false without touching storage.
        if (context == null || app == null || app.getDownloadUrl().isEmpty()) {
            return false;
        }
        return DownloadHelper.isApkValid(context, app.getDownloadUrl(), app.getVersionCode());
    }
}
