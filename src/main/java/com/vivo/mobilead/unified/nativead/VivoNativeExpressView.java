/*
 * A frame layout that keeps the ad it was built for and an optional bidding handle; the loader
 * fills it with the ad's child views.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The view of a native express ad that the app puts on its screen; it holds the rendered ad. */
public class VivoNativeExpressView extends FrameLayout {
    protected MediaListener mediaListener;
    protected final AdItem2 adItem;
    /**
     * Null when the view is built by the loader, which passes no bidding handle.
     */
    protected final IBidding bidding;

    public VivoNativeExpressView(Context context, AdItem2 adItem, IBidding bidding) {
        super(context);
        this.adItem = adItem;
        this.bidding = bidding;
    }

    /**
     * Removes only the child views; the ad, bidding and media listener fields are kept.
     */
    public void destroy() {
        removeAllViews();
    }
}
