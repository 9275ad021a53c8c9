/*
 * The setters request a new layout only when the value changes; onMeasure measures normally, then
 * measures again at the derived size.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps a width:height ratio: in mode 0 the height follows the measured width,
 * in mode 1 the width follows the measured height. A ratio of 0 leaves the size as measured.
 */
public class AspectRatioLayout extends FrameLayout {
    private float aspectRatio;
    private int aspectMode;

    public AspectRatioLayout(Context context) {
        super(context);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectMode(int mode) {
        if (aspectMode != mode) {
            aspectMode = mode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Mode 1 derives width from height: height 600 at ratio 1.5 gives 900. Any other mode
        // derives height from width: width 1080 at 1.5 gives 720. The cast truncates fractions.
        if (aspectMode == 1) {
            width = (int) (height * aspectRatio);
        } else {
            height = (int) (width / aspectRatio);
        }
        // The second pass with EXACTLY specs makes children measure against the derived size and
        // fixes the view's own measured size to it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
