/*
 * Chooses how an ad click is carried out from two facts: whether the ad has app info, and whether
 * that app is installed. It then hands off to AppInstallUtil to open a link, launch the app or
 * start a download. The int it returns goes to ClickUtil, which treats 0 as nothing done.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdItem3;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Carries out an ad's click. An ad with no app to offer (a web ad) opens its jump link: that is the kind the
 * dispatcher handles itself ({@link #isSupported}). An app ad opens its app when it is installed (1), else
 * starts the app's download (2). A jump link that opened gives 3; 0 when nothing could be done.
 */
public class ClickDispatcher {
    public static boolean isSupported(AdItem2 ad) {
        return ad != null && ad.getAppInfo() == null;
    }

    /** Opens the web ad's jump link; {@code from} is where on screen the click came from, for its report. */
    public static int dispatch(Context context, AdItem2 ad, int from, AdClickInfo clickInfo) {
        JumpResult result = AppInstallUtil.openJump(context, ad, clickInfo.backUrlInfo, clickInfo.clickPos);
        // The report value is the click source followed by the JumpResult code, e.g. "0 2" when no
        // app took the link.
        EventReportUtil.report(ad, "dispatch", from + " " + result.code);
        // A failed jump maps to 0 whatever its JumpResult code was.
        return result.success ? 3 : 0;
    }

    public static int dispatchClick(Context context, AdItem2 ad, AdClickInfo clickInfo) {
        if (ad == null) {
            // A null ad gives 0 without any report.
            return 0;
        }
        if (isSupported(ad)) {
            return dispatch(context, ad, 0, clickInfo);
        }
        // Past isSupported, the app info is known to be non-null.
        AdItem3 app = ad.getAppInfo();
        if (AppInstallUtil.isAppInstalled(context, app.getPackageName())) {
            AppInstallUtil.openApp(context, app.getPackageName(), ad, clickInfo.trackingId,
                    String.valueOf(clickInfo.position), String.valueOf(clickInfo.clickPos));
            return 1;
        }
        AppInstallUtil.openDownload(context, ad, clickInfo);
        return 2;
    }
}
