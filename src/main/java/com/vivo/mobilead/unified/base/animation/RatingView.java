/*
 * Wraps a small, read-only five-star RatingBar as a template element's native view; setRating
 * passes the score straight through.
 */
package com.vivo.mobilead.unified.base.animation;

import android.widget.RatingBar;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template view that shows an app's score as five stars. */
public class RatingView extends NativeViewBase {
    private final RatingBar ratingBar;

    public RatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        ratingBar = new RatingBar(context.forViewConstruction(), null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        // A step of 0.1 lets fractional scores show as partly filled stars rather than whole ones.
        ratingBar.setStepSize(0.1f);
        ratingBar.setIsIndicator(true);
        __mNative = ratingBar;
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }
}
