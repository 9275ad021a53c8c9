/*
 * Reads single display values from an ad: texts, icon, button color, show and text types, and
 * install state. Some methods accept a null ad or info and fall back to null, false or 0, while
 * others call the ad directly and need it to be non-null.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem2;

/** What an ad card shows of an ad. */
public class AdInfoUtil {
    public static String getIconUrl(AdItem2 ad) {
        // Needs a non-null ad.
        return ad.getIconUrl();
    }

    public static String getDescription(AdItem2 ad) {
        // Null when the ad has no material; the ad itself must be non-null.
        return ad.getMaterial() == null ? null : ad.getMaterial().getSummary();
    }

    public static String getButtonText(Context context, AdItem2 ad) {
        return ad.getActionText();
    }

    /** The text of the ad's download button, as its page shows it. */
    public static String getDownloadBtnText(Context context, AdItem2 ad) {
        // Gives the same text as the action button.
        return getButtonText(context, ad);
    }

    /** Whether the ad's app is installed. */
    public static boolean isInstalled(Context context, AdItem2 ad) {
        // No app info means not installed, without calling AppInstallUtil.
        return ad.getAppInfo() != null && AppInstallUtil.isAppInstalled(context, ad.getAppInfo().getPackageName());
    }

    /** Whether the ad shows full screen (show type 1): its end card then covers the screen. */
    public static boolean isFullScreen(AdItem2 ad) {
        return ad != null && ad.getAdInfo() != null && ad.getAdInfo().getShowType() == 1;
    }

    public static String getButtonColor(AdItem2 ad) {
        // Null when the ad or its info is missing.
        return ad == null || ad.getAdInfo() == null ? null : ad.getAdInfo().getButtonColor();
    }

    public static boolean isValid(AdInfo adInfo) {
        return adInfo != null;
    }

    public static int getTextType(Context context, AdItem ad) {
        // Gives 0 when the ad or its info is missing; unlike the other methods, it takes the base
        // AdItem.
        return ad == null || ad.getAdInfo() == null ? 0 : ad.getAdInfo().getTextType();
    }
}
