/*
 * Small lookups for ad requests and views. Where a context is needed it is read from AdManager2,
 * and each method has a fallback for when none is set: version 0 and device kind 1.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.AdManager2;

import app.assets.loader.Logger;

public class DeviceUtil2 {

    // The media app's version code, 0 before the SDK is started
    public static int getAppVersion() {
        Context context = AdManager2.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    // The ad type a fetch type asks for, as the request reports it
    public static String getAdType(int fetchType) {
        return String.valueOf(fetchType);
    }

    // The device kind sent with requests other than the typed ones: 1 phone, 2 tablet
    public static int getDeviceParam() {
        Context context = AdManager2.getInstance().getContext();
        // Without a context the phone value 1 is sent.
        return context == null ? 1 : DeviceInfo.getInstance(context).getDeviceType();
    }

    // Whether there is an ad to show; a missing one is logged
    public static boolean checkAd(AdItem2 ad) {
        if (ad == null) {
            Logger.w("DeviceUtil2", "no ad");
            return false;
        }
        return true;
    }

    // Whether the text holds a CJK ideograph (such text is cut shorter)
    public static boolean isChinese(String text) {
        for (int i = 0; i < text.length(); i++) {
            // Returns at the first HAN code point, so an empty string gives false. The text must
            // not be null.
            if (Character.UnicodeScript.of(text.codePointAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
