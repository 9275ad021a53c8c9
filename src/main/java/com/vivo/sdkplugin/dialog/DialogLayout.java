/*
 * Builds a vertical dialog body entirely in code: a centred black title, a dark grey text, and a
 * row of two equal-width buttons on a white rounded background. Callers fill the four text views
 * through the getters and size the dialog with getDefaultLayoutParams. Sizes are given in dp and
 * turned into pixels with DensityUtil2, so they follow the screen density.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.ui.DensityUtil2;

/** The SDK dialogs' content, built in code: a title, a text, and two buttons side by side. */
public class DialogLayout extends LinearLayout {
    public enum Style {
        DEFAULT
    }

    private final TextView titleTextView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        this(context, Style.DEFAULT);
    }

    public DialogLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        // One 16dp value serves as the outer padding on all four sides and as the gap above and
        // below the text.
        int pad = DensityUtil2.dip2px(context, 16);
        setPadding(pad, pad, pad, pad);
        // A GradientDrawable is used because it can round its corners, which a plain colour
        // background cannot.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtil2.dip2px(context, 8));
        setBackground(background);

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.BLACK);
        // With a single argument, setTextSize is in sp, so the title also follows the user's font
        // scale.
        titleTextView.setTextSize(18);
        titleTextView.setGravity(Gravity.CENTER);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        // Padding is only vertical; at its sides the text keeps the layout's outer padding.
        contentView.setPadding(0, pad, 0, pad);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = button(context, Color.LTGRAY, Color.BLACK);
        // The right button is the coloured one, blue with white text, set against the left one's
        // light grey with black text.
        rightButton = button(context, Color.rgb(0x41, 0x5f, 0xff), Color.WHITE);
        // Width 0 with weight 1 on each button splits the row evenly, so the buttons stay the same
        // width whatever their text.
        buttons.addView(leftButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Makes a centred text view with 10dp padding on all sides and a flat background colour, so it
     * reads as a button.
     */
    private static TextView button(Context context, int background, int textColor) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = DensityUtil2.dip2px(context, 10);
        view.setPadding(pad, pad, pad, pad);
        view.setBackgroundColor(background);
        view.setTextColor(textColor);
        return view;
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        // A fixed width of 300dp, with the height following the content.
        return new ViewGroup.LayoutParams(DensityUtil2.dip2px(getContext(), 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() { return titleTextView; }
    public TextView getContentView() { return contentView; }
    public TextView getLeftButton() { return leftButton; }
    public TextView getRightButton() { return rightButton; }
}
