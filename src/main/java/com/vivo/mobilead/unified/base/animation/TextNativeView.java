/*
 * Styles a TextView for a template: text size, typeface, line spacing, per-corner radii and one of
 * three backgrounds. The corner radii are only stored here. They reach the screen when setTvBg
 * builds its shape, so they must be set before that call.
 */
package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The native view of a template's rich text: a text view whose background is a colour in a shape with the
 * template's corner radii, a picture (stretched for FIT_XY, else centred) or a GIF.
 */
public class TextNativeView extends TextView {
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    /**
     * Holds an x and a y radius for each of the four corners, in the order
     * GradientDrawable.setCornerRadii expects: top-left, top-right, bottom-right, bottom-left.
     */
    private final float[] radii = new float[8];

    public TextNativeView(Context context) {
        super(context);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // A null scale type is ignored and the previous one stays; it starts as FIT_XY.
        if (scaleType != null) {
            this.scaleType = scaleType;
        }
    }

    public void applyTextSize(int unit, float size) {
        setTextSize(unit, size);
    }

    public void applyTypeface(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void applyLineSpacing(float extra, float multiplier) {
        setLineSpacing(extra, multiplier);
    }

    private void setRadius(int corner, int radius) {
        // Both radii of a corner get the same value, so corners are circular; for example, corner
        // 2 fills indices 4 and 5.
        radii[corner * 2] = radius;
        radii[corner * 2 + 1] = radius;
    }

    public void setBorderTopLeftRadius(int radius) {
        setRadius(0, radius);
    }

    public void setBorderTopRightRadius(int radius) {
        setRadius(1, radius);
    }

    public void setBorderBottomRightRadius(int radius) {
        setRadius(2, radius);
    }

    public void setBorderBottomLeftRadius(int radius) {
        setRadius(3, radius);
    }

    /** A background colour in the rounded shape; 0 takes it away. */
    public void setTvBg(int color) {
        if (color == 0) {
            setBackground(null);
            return;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // The shape gets a copy of the radii, so radii changed after this call don't alter the
        // current background.
        shape.setCornerRadii(radii.clone());
        setBackground(shape);
    }

    public void setPicBg(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // Only FIT_XY stretches the picture over the view; every other scale type draws it centred
        // at its own size.
        drawable.setGravity(scaleType == ImageView.ScaleType.FIT_XY ? Gravity.FILL : Gravity.CENTER);
        setBackground(drawable);
    }

    public void setGifBg(byte[] data, File file) {
        try {
            // When both are given, the bytes are used instead of the file. A GIF that fails to
            // load leaves the view with no background.
            setBackground(data != null ? new GifDrawable(data) : new GifDrawable(file));
        } catch (IOException e) {
            setBackground(null);
        }
    }
}
