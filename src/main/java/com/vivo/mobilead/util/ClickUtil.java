package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Acts on a click on an ad: the view that shows the ad may take the click over; otherwise the app an ad
 * advertises opens when it is installed, and when nothing opens the view's fallback runs.
 */
public class ClickUtil {
    /** How the ad was opened: 0 nothing opened, 1 the app, 2 the showing view took the click over. */
    public static final int OPENED_NONE = 0;
    public static final int OPENED_APP = 1;
    public static final int TAKEN_OVER = 2;

    public interface ClickCallback {
        /** Nothing could be opened for the click. */
        void onClickFallback(AdItem2 adItem);

        /** True when the view handles the click itself. */
        boolean interceptClick(AdItem2 adItem);
    }

    /** Handles the click and tells how (see the constants). */
    public static int handleClick(Context context, AdItem2 ad, AdClickInfo clickInfo, ClickCallback callback) {
        if (callback != null && callback.interceptClick(ad)) {
            return TAKEN_OVER;
        }
        if (openApp(context, ad)) {
            return OPENED_APP;
        }
        if (callback != null) {
            callback.onClickFallback(ad);
        }
        return OPENED_NONE;
    }

    public static int performClick(Context context, AdItem2 ad, AdClickInfo clickInfo) {
        return handleClick(context, ad, clickInfo, null);
    }

    private static boolean openApp(Context context, AdItem2 ad) {
        if (ad == null || ad.getAppInfo() == null
                || !AppInstallUtil.isAppInstalled(context, ad.getAppInfo().getPackageName())) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(ad.getAppInfo().getPackageName());
        if (intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
