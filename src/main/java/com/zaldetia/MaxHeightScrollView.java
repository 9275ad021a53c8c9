/*
 * A ScrollView whose measured height is capped at half the screen height.
 */
package com.zaldetia;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

    /**
     * Kept from each constructor so that onMeasure can cast it to an Activity.
     */
    private Context context;

    public MaxHeightScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public MaxHeightScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.context = context;
    }

    public MaxHeightScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
    }

    @Override
    public void onMeasure(int i, int i2) {
        try {
            // Limit the height to half of the screen
            Display defaultDisplay = ((Activity) this.context).getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // The parent's height spec is replaced by an AT_MOST spec, even when the parent asked
            // for an exact size; for example, a 2000px-high screen gives at most 1000px.
            i2 = MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels / 2, MeasureSpec.AT_MOST);
        } catch (Exception ignored) {
        }
        // If the context is not an Activity or the lookup fails, the exception is swallowed and
        // the original spec is used.
        super.onMeasure(i, i2);
    }
}
