/*
 * Thin setters over View's background colour and alpha; the alpha fades the whole view, not only
 * its colour.
 */
package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.view.View;

/** The native view of a template's background: one colour, with the alpha the template sets. */
public class NativeBackground extends View {
    public NativeBackground(Context context) {
        super(context);
    }

    public void applyColor(int color) {
        setBackgroundColor(color);
    }

    public void applyAlpha(float alpha) {
        setAlpha(alpha);
    }
}
