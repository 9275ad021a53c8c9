/*
 * Reports the current display's pixel width and height as an AdSize, read fresh from the context's
 * resources on each call.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.AdSize;

/** The ad size a request asks for: the screen's size in pixels. */
public class AdSizeManager {
    private static final AdSizeManager INSTANCE = new AdSizeManager();

    public static AdSizeManager getInstance() {
        return INSTANCE;
    }

    public AdSize getAdSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For a 1080 by 2340 display this gives AdSize(1080, 2340).
        return new AdSize(metrics.widthPixels, metrics.heightPixels);
    }
}
