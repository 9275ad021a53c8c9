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
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(DensityUtil2.dp2px(context, radiusDp));
        return drawable;
    }
}
