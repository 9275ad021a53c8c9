/*
 * Wraps ClickDispatcher with the showing view's callback. The callback is asked first and can stop
 * the dispatch entirely, and it is told afterwards only when the dispatch did nothing.
 * performClick takes the same path with no callback, so it never takes a click over and never
 * falls back.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Acts on a click on an ad: the view that shows the ad may take the click over; otherwise the click is carried
 * out ({@link ClickDispatcher}), and when nothing could be done the view's fallback runs.
 */
public class ClickUtil {
    /** The click went to the showing view; the other results are the dispatcher's (0 nothing done). */
    public static final int TAKEN_OVER = 4;

    public interface ClickCallback {
        /** Nothing could be done for the click. */
        void onClickFallback(AdItem2 adItem);

        /** True when the view handles the click itself. */
        boolean interceptClick(AdItem2 adItem);
    }

    /** Handles the click and tells how it went (see the constants). */
    public static int handleClick(Context context, AdItem2 ad, AdClickInfo clickInfo, ClickCallback callback) {
        // interceptClick is asked before anything opens, so a view that returns true gets no
        // launch, no download and no dispatch report.
        if (callback != null && callback.interceptClick(ad)) {
            return TAKEN_OVER;
        }
        int result = ClickDispatcher.dispatchClick(context, ad, clickInfo);
        // Only a result of 0 triggers the fallback; 1, 2 and 3 mean something opened or started.
        if (result == 0 && callback != null) {
            callback.onClickFallback(ad);
        }
        return result;
    }

    public static int performClick(Context context, AdItem2 ad, AdClickInfo clickInfo) {
        return handleClick(context, ad, clickInfo, null);
    }
}
