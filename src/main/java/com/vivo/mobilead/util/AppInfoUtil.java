/*
 * Answers only from the ad's app info. TextUtils.isEmpty treats null as empty, so a missing
 * developer or version name gives false.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;

/** What an ad tells of the app it advertises. */
public class AppInfoUtil {
    /** Whether the ad names the app's developer and version, which an app ad's view then shows. */
    public static boolean hasAppDetail(AdItem2 ad) {
        return ad != null && ad.getAppInfo() != null && !TextUtils.isEmpty(ad.getAppInfo().getDeveloper())
                && !TextUtils.isEmpty(ad.getAppInfo().getVersionName());
    }
}
