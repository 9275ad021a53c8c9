/*
 * A text button for an ad. It shows the ad's first button text and draws a rounded background
 * whose colour follows touchState. It also stores the coordinates of its last down or up touch, so
 * subclasses can put them into the click they report. The constructor registers the view as its
 * own click listener, so taps reach the subclass's onClick. setOnAWClickListener and
 * setOnADWidgetClickListener store the same listener. initStyle must run once to set the text
 * look; refreshStyle, applyTouchState and bind rebuild the background after a state change.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdButtonInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.TouchPoint;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import java.util.List;

/**
 * An ad's action button ("download", "open"): shows the ad's button text, records where it is touched and
 * hands a tap, as the ad click its subclasses build, to {@link #clickListener}. Its touch state (0 normal,
 * 1 after a tap) picks its colour.
 */
public abstract class BaseTouchView extends TextView implements View.OnClickListener {
    public ADWidgetClickListener clickListener;
    public int touchState;
    /**
     * Both sets of fields get the same four values from TouchPoint on each down and up, so they
     * always match after a touch.
     */
    public int rawX, rawY, touchX, touchY, clickRawX, clickRawY, clickX, clickY;

    public BaseTouchView(Context context) {
        this(context, null, 0);
    }

    public BaseTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes this view its own click handler; a caller that sets another OnClickListener
        // replaces it.
        setOnClickListener(this);
    }

    public void setOnAWClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        setOnAWClickListener(listener);
    }

    /** Back to the normal state. */
    public void initState() {
        touchState = 0;
    }

    /** The button's look: centred bold white text on a rounded background. */
    public void initStyle() {
        // Resets to state 0 first, so refreshStyle below draws the normal colour.
        initState();
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setTextColor(Color.WHITE);
        setIncludeFontPadding(false);
        refreshStyle();
    }

    /** Colours the background for the touch state. */
    public void refreshStyle() {
        GradientDrawable background = new GradientDrawable();
        // 20 dp is turned into pixels for the screen's density, so the rounding looks the same on
        // every screen.
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics()));
        // Any state other than 0 takes the second colour, not only state 1.
        background.setColor(touchState == 0 ? 0xFF2E7CF6 : 0xFF1A56B0);
        setBackground(background);
    }

    public void refresh() {
        refreshStyle();
    }

    public void applyTouchState(int state) {
        this.touchState = state;
        refreshStyle();
    }

    /** Shows the ad's first button text. */
    public void setText(AdItem2 ad) {
        if (ad == null || ad.getAdInfo() == null) {
            return;
        }
        List<AdButtonInfo> buttons = ad.getAdInfo().getButtons();
        // With no buttons the text stays as it was.
        if (!buttons.isEmpty()) {
            setText(buttons.get(0).getText());
        }
    }

    /** Shows the ad in the given touch state. */
    public void bind(AdItem2 ad, int state) {
        // The state is set before refreshStyle, so the new background matches it.
        touchState = state;
        setText(ad);
        refreshStyle();
    }

    /** Marks the button as tapped. */
    public void handleClick(View view) {
        // Only changes the state and colour; nothing is sent to clickListener here.
        applyTouchState(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and up are recorded, so moves don't disturb the point; after a tap the fields
        // hold the up point.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            int[] point = TouchPoint.of(event);
            rawX = clickRawX = point[0]; rawY = clickRawY = point[1]; touchX = clickX = point[2]; touchY = clickY = point[3];
        }
        // Passing the event on keeps the TextView's own click detection, which is what calls
        // onClick.
        return super.onTouchEvent(event);
    }
}
