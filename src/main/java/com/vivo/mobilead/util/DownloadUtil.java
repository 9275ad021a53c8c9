/*
 * Reads one bit of the ad's switch flags to decide whether a click downloads automatically. Only
 * app ads that carry ad info can qualify.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

/** Whether a click on an app ad's button starts the app's download by itself (the ad's switch flags 1 and 2). */
public class DownloadUtil {

    /** For the end card's button. */
    public static boolean isButtonAutoDownload(AdItem2 ad) {
        return isAutoDownload(ad, 1);
    }

    /** For the end card's call-to-action. */
    public static boolean isCtaAutoDownload(AdItem2 ad) {
        return isAutoDownload(ad, 2);
    }

    private static boolean isAutoDownload(AdItem2 ad, int switchIndex) {
        // For example, flags 2 (binary 10) turn the call-to-action on (index 2) and leave the
        // button off (index 1).
        return ad != null && ad.isAppAd() && ad.getAdInfo() != null
                && AppInstallUtil.getSwitchValue(ad.getAdInfo().getSwitchFlags(), switchIndex) == 1;
    }
}
