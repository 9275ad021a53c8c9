/*
 * Makes a NativeBackground usable as a virtual-view node, so a template can set its fill color and
 * callers can change its alpha. The builder creates the node, and the constructor installs the
 * native view as __mNative. The color is kept in backgroundColor: a color attribute updates it and
 * applies it at once, and it is applied again after parsing finishes.
 */
package com.vivo.mobilead.unified.base.animation;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import app.text.decode.StringDecoder;

public class BackgroundView extends NativeViewBase {
    /**
     * Factory that creates a BackgroundView through IBuilder for a given context and view cache.
     */
    public static class BackgroundViewBuilder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache cacheView) {
            return new BackgroundView(context, cacheView);
        }
    }

    private NativeBackground nativeBackground;

    /**
     * Default fill, parsed from a decoded string. Color.parseColor throws IllegalArgumentException
     * if the string is not a color it recognizes.
     */
    private int backgroundColor = Color.parseColor(StringDecoder.decodeString(new byte[]{}, 242));

    public BackgroundView(VafContext context, ViewCache cacheView) {
        super(context, cacheView);
        nativeBackground = new NativeBackground(context.forViewConstruction());
        // Hands nativeBackground to the base class through its native-view field.
        __mNative = nativeBackground;
    }

    public void setBackgroundAlpha(float alpha){
        nativeBackground.applyAlpha(alpha);
    }

    @Override
    public void onParseValueFinished(float baseFontSize) {
        super.onParseValueFinished(baseFontSize);
        // Applies the stored color once parsing finishes, so the default shows even when no color
        // attribute was given.
        nativeBackground.applyColor(backgroundColor);
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Keys the base class accepts never reach the switch.
        if (super.setAttribute(key, value)) {
            return true;
        }
        switch (key){
            // hash code of "color"
            case 94842723:
                backgroundColor = value;
                nativeBackground.applyColor(value);
                return true;
        }
        return false;
    }

    @Override
    public void reset() {
        super.reset();
    }
}
