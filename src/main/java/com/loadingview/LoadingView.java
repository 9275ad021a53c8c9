/*
 * Draws a pill-shaped background behind a centred TextView that fills the view. The constructor
 * sets up two anti-aliased paints and adds the label. The colour setters change one paint and
 * invalidate. onDraw paints the fill and then the ring, before the FrameLayout draws its child.
 * Both paints start at colour 0, which is fully transparent, so nothing but the text shows until
 * setCenterColor or setRingColor is called.
 */
package com.loadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A round-ended button face: a filled centre, a ring around it, and a text label in the middle. */
public class LoadingView extends FrameLayout {
    private final TextView label;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout with no background skips onDraw by default; clearing this flag makes the
        // custom fill and ring get drawn.
        setWillNotDraw(false);
        ringPaint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke turned into pixels, e.g. 9 px at density 3.
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(0);
        centerPaint.setColor(0);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getLabel() {
        return label;
    }

    public void setCenterColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setRingColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps the whole ring
        // inside the view; a 9 px stroke puts the rect's edges 4.5 px in.
        float inset = ringPaint.getStrokeWidth() / 2;
        // A corner radius of half the height turns the short ends into full semicircles, e.g. a
        // 120 by 40 view gets 20 px corners.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, radius, radius, centerPaint);
        canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, radius, radius, ringPaint);
        // Called after the fill and ring so the label is drawn over them.
        super.onDraw(canvas);
    }
}
