/*
 * Puts the Pangle express ad's rendered view into the express view, at full width and its own
 * height. It ties the ad's lifetime to the view, so destroying the view destroys the ad.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** The express view of a Pangle express ad: it holds the ad's rendered view and destroys the ad with it. */
public class NativeExpressAdView extends VivoNativeExpressView {
    private final TTNativeExpressAd ad;

    public NativeExpressAdView(Context context, TTNativeExpressAd ad, String adId, String token, String positionId,
                               IBidding bidding) {
        super(context, null, bidding);
        this.ad = ad;
        // A null ad, or one with no rendered view, leaves the frame empty.
        View adView = ad == null ? null : ad.getExpressAdView();
        if (adView != null) {
            addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void destroy() {
        // The view's own teardown runs first, then the ad is destroyed; a null ad is skipped.
        super.destroy();
        if (ad != null) {
            ad.destroy();
        }
    }
}
