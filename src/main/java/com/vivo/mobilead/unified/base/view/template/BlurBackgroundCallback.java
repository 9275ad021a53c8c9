/*
 * Rounds the blurred bitmap's corners and sets it as the card's background, but only if the card
 * still shows the ad it showed when the blur was asked for.
 */
package com.vivo.mobilead.unified.base.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.BlurUtil;

import core.ui.DensityUtil2;

/** Puts the blurred ad image, its corners rounded like the card's, behind a card that still shows the same ad. */
public class BlurBackgroundCallback implements BlurUtil.BlurCallback {
    private final NativeAdCardView cardView;
    private final Context context;
    private final AdItem2 ad;

    public BlurBackgroundCallback(NativeAdCardView cardView, Context context, Bitmap source) {
        this.cardView = cardView;
        this.context = context;
        // The ad the card showed when this callback was made.
        this.ad = NativeAdCardView.getAdModel(cardView);
    }

    @Override
    public void onBlurred(Bitmap bitmap) {
        // Identity check: if the card was rebound to another ad before the blur finished, the
        // stale image is dropped.
        if (NativeAdCardView.getAdModel(cardView) != ad) {
            return;
        }
        // A corner radius of 16 dp, converted to pixels.
        Bitmap rounded = NativeAdCardView.roundBitmap(cardView, bitmap, DensityUtil2.dp2px(context, 16));
        cardView.setBackground(new BitmapDrawable(context.getResources(), rounded));
    }
}
