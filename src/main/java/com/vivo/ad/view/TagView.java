/*
 * A horizontal row built from four children in fixed order (icon, title, action text, indicator),
 * each filled or hidden by setContent; the bind methods are thin wrappers over it. It starts
 * empty, with the icon and indicator hidden.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The small "ad" mark: an icon, a title, an action text and, when feedback can be given, an indicator. */
public class TagView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView actionView;
    private final TextView indicatorView;

    public TagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        actionView = new TextView(context);
        indicatorView = new TextView(context);
        addView(iconView);
        addView(titleView);
        addView(actionView);
        addView(indicatorView);
        reset();
    }

    /** The size of the icon. */
    public void setSize(int width, int height) {
        // Only the icon gets these params; the texts keep their own.
        iconView.setLayoutParams(new LayoutParams(width, height));
    }

    public void setBackgroundStyle(int color, float[] cornerRadii) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // GradientDrawable reads eight values, an x and a y radius per corner from top-left
        // clockwise.
        background.setCornerRadii(cornerRadii);
        // Replaces any background set before, including one from setTagBackground.
        setBackground(background);
    }

    public void setContent(Bitmap icon, String title, String actionText, boolean feedback) {
        iconView.setImageBitmap(icon);
        // A null icon is hidden so it leaves no gap in the row.
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
        titleView.setText(title);
        actionView.setText(actionText);
        // Only visibility changes here; the indicator's text comes from setFeedbackIndicator and
        // survives this call.
        indicatorView.setVisibility(feedback ? VISIBLE : GONE);
    }

    public void setFeedbackIndicator(String indicator) {
        indicatorView.setText(indicator);
    }

    // the same mark as the ad info rows bind it: the logo, the ad mark text and the ad's source
    public void bindTag(Bitmap logo, String markText, String source) {
        setContent(logo, markText, source, false);
    }

    /**
     * extra is the feedback flag, so true shows the indicator.
     */
    public void bindTagWithExtra(Bitmap logo, String markText, String source, boolean extra) {
        setContent(logo, markText, source, extra);
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    /**
     * The indicator keeps its own size and colour.
     */
    public void setTextStyle(int sizeDp, int color) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        titleView.setTextColor(color);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        actionView.setTextColor(color);
    }

    public void reset() {
        setContent(null, null, null, false);
        // Clears the indicator text too, which setContent leaves alone.
        indicatorView.setText(null);
    }

    /**
     * Same as bindTagWithExtra; the three-argument bindTag passes false.
     */
    public void bindTag(Bitmap logo, String markText, String source, boolean extra) {
        bindTagWithExtra(logo, markText, source, extra);
    }
}
