/*
 * Null-safe questions about an ad's data; some are answered here and some are passed on to other
 * util classes.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

/** What an ad's data allows. */
public class AdDataUtil {
    /** Whether the user may give feedback on the ad and it has reasons to choose from. */
    public static boolean hasFeedbackOption(AdItem2 ad) {
        // Missing ad info counts as feedback allowed: with no ad info and two feedback items this
        // returns true, while an info that disallows feedback gives false whatever the items.
        return ad != null && (ad.getAdInfo() == null || ad.getAdInfo().isFeedbackAllowed())
                && ad.getFeedbackItems() != null && ad.getFeedbackItems().size() > 0;
    }

    public static boolean hasAppInfo(AdItem2 ad) {
        return ad != null && ad.getAppInfo() != null;
    }

    public static boolean isAppAd(AdItem2 ad) {
        return ad != null && ad.isAppAd();
    }

    /** Whether an ad view shows the app's details (developer, version, size) instead of its score row. */
    public static boolean isAppInfoStyle(AdItem2 ad) {
        return AppInfoUtil.hasAppDetail(ad);
    }

    public static String getIconUrl(AdItem2 ad) {
        // Passes the ad on unchanged; AdInfoUtil.getIconUrl calls the ad directly, so the ad must
        // not be null here.
        return AdInfoUtil.getIconUrl(ad);
    }
}
