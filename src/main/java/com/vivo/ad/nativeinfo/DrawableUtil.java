/*
 * Builds GradientDrawable backgrounds whose corner radii are given in dp and converted to pixels
 * through DensityUtil2.dp2px, with colours parsed by Color.parseColor. The two create methods only
 * forward to getRoundedDrawable; the one taking an int radius widens it to float.
 */
package com.vivo.ad.nativeinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import core.ui.DensityUtil2;

/** Backgrounds the SDK draws in code. */
public class DrawableUtil {
    /** A rectangle of the colour given ("#RRGGBB"), its corners rounded by radiusDp. */
    public static Drawable getRoundedDrawable(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Color.parseColor throws IllegalArgumentException on colour text it cannot parse, so the
        // caller must pass a parseable colour such as "#FF0000".
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(DensityUtil2.dp2px(context, radiusDp));
        return drawable;
    }

    public static Drawable createRoundDrawable(Context context, float radiusDp, String color) {
        return getRoundedDrawable(context, radiusDp, color);
    }

    public static Drawable createRoundBackground(Context context, int radiusDp, String color) {
        return getRoundedDrawable(context, radiusDp, color);
    }

    /** Like {@link #getRoundedDrawable}, its colour going from startColor on the left to endColor on the right. */
    public static Drawable createGradientDrawable(Context context, float radiusDp, String startColor, String endColor) {
        // Two colours are placed left to right; the shape stays the GradientDrawable default, a
        // rectangle.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        drawable.setCornerRadius(DensityUtil2.dp2px(context, radiusDp));
        return drawable;
    }
}
