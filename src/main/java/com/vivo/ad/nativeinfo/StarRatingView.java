/*
 * Draws five stars, each first in grey and then clipped in gold up to the rating, so a fractional
 * rating fills part of one star. setRating clamps the value and requests a redraw, and onDraw
 * rebuilds one shared star path for each position.
 */
package com.vivo.ad.nativeinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** An app's score as five stars, filled up to the rating (0 to 5, halves and all). */
public class StarRatingView extends View {
    private static final int STARS = 5;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    public StarRatingView(Context context) {
        super(context);
        emptyPaint.setColor(0xFFDDDDDD);
        fullPaint.setColor(0xFFFFB400);
    }

    public void setRating(float rating) {
        // Clamped to 0..5: for example, 7 becomes 5 and -1 becomes 0, so onDraw never fills more
        // than five stars.
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 12 dp per star, five stars wide and one star high, limited by the parent's
        // spec.
        int size = Math.round(12 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The star size is the smaller of the height and a fifth of the width, so the stars stay
        // square and fit both ways.
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        for (int i = 0; i < STARS; i++) {
            makeStar(i * size, size);
            canvas.drawPath(star, emptyPaint);
            // This is the share of star i to fill. With rating 3.5, stars 0 to 2 get 1, star 3
            // gets 0.5 and star 4 gets 0.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // The clip is saved and restored for each star so that it does not cut the stars
                // drawn after it.
                canvas.save();
                canvas.clipRect(i * size, 0, i * size + size * fill, size);
                canvas.drawPath(star, fullPaint);
                canvas.restore();
            }
        }
    }

    private void makeStar(float left, float size) {
        star.reset();
        float cx = left + size / 2;
        float cy = size / 2;
        for (int p = 0; p < 10; p++) {
            // Ten points alternate between the outer radius (half the size) and the inner radius
            // (a fifth of it), 36 degrees apart, starting straight up at -90 degrees.
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? size / 2 : size / 5;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
