/*
 * A LinearLayout base for ad widgets that is its own click listener and, on every press and
 * release, stores the touch point in public fields for the subclass onClick to read. Subclasses
 * must supply onClick.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.WidgetConfig;

import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/**
 * A clickable ad row (a LinearLayout) that records where it is touched; its subclasses turn a tap
 * into the ad click they hand to {@link #clickListener}.
 */
public abstract class AdWidgetLayout extends LinearLayout implements View.OnClickListener {
    public ADWidgetClickListener clickListener;
    /**
     * Both sets of fields always hold the same values; after a tap they hold the release point.
     */
    public int rawX, rawY, touchX, touchY, clickRawX, clickRawY, clickX, clickY;

    public AdWidgetLayout(Context context) {
        this(context, null, 0);
    }

    public AdWidgetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own click listener, so a tap reaches the subclass onClick after the
        // release point was stored.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    /** Takes the size the ad gives the widget, centred in its parent (a touch target's 44 dp when none is given). */
    public void setDataToView(WidgetConfig config) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(config.getWidth(getContext(), 44),
                config.getHeight(getContext(), 44));
        // The centring rule only takes effect when the parent is a RelativeLayout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            int[] point = TouchPoint.of(event);
            // Stored before super handles the event, so the click that super fires on release
            // already sees this point.
            rawX = clickRawX = point[0]; rawY = clickRawY = point[1]; touchX = clickX = point[2]; touchY = clickY = point[3];
        }
        return super.onTouchEvent(event);
    }
}
