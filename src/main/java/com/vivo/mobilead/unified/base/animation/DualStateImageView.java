/*
 * Image node that can swap between exactly two frames. showFirstFrame and showSecondFrame take
 * index 0 or 1 from the bitmaps given to setFrameBitmaps; when none are set, they fall back to a
 * pair of drawable resource ids. Before showing a frame, they set the node's auto dimensions to
 * that frame's size. Two template string attributes, whose ids are resolved in the constructor,
 * fill two URL fields that callers read through the getters; the view does not load those URLs
 * itself.
 */
package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

import app.text.decode.StringDecoder;

public class DualStateImageView extends NativeImage {
    /**
     * Template string ids resolved once, so setAttribute can compare integer keys.
     */
    private int firstUrlAttrId;
    private int secondUrlAttrId;
    private String firstImageUrl;
    private String secondImageUrl;
    /**
     * Read only when frameBitmaps is unset, and only when it has exactly two entries.
     */
    private int[] frameResIds;
    /**
     * Either null or a two-element array, because setFrameBitmaps rejects every other length.
     */
    private Bitmap[] frameBitmaps;
    public static class DualStateImageBuilder implements IBuilder {

        @Override
        public ViewBase build(VafContext c, ViewCache cacheView) {
            return new DualStateImageView(c, cacheView);
        }
    }

    public DualStateImageView(VafContext context, ViewCache cacheView) {
        super(context, cacheView);
        StringLoader stringLoader = context.getStringLoader();
        // Each id comes from a decoded attribute name looked up in the context's string loader.
        firstUrlAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 101), false);
        secondUrlAttrId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 216), false);
    }

    public String getFirstImageUrl(){
        return firstImageUrl;
    }

    public String getSecondImageUrl(){
        return secondImageUrl;
    }

    /**
     * Bitmaps take precedence over resource ids. A missing context, missing resources or null
     * drawable returns early and leaves the current image as it was.
     */
    public void showFirstFrame() {
        if (frameBitmaps != null && frameBitmaps.length == 2) {
            // The auto dimensions are set before the image, so the node sizes itself to the frame,
            // for example 120 by 40 for a 120x40 bitmap.
            setAutoDimX(frameBitmaps[0].getWidth());
            setAutoDimY(frameBitmaps[0].getHeight());
            setBitmap(frameBitmaps[0]);
        } else {
            if (frameResIds != null && frameResIds.length == 2) {
                Context context = mContext.forViewConstruction();
                if(context == null){
                    return;
                }
                Resources resources = context.getResources();
                if(resources == null){
                    return;
                }
                Drawable drawable = resources.getDrawable(frameResIds[0]);
                if(drawable == null){
                    return;
                }
                setAutoDimX(drawable.getIntrinsicWidth());
                setAutoDimY(drawable.getIntrinsicHeight());
                // The drawable's intrinsic size is used the same way as a bitmap's width and
                // height.
                setImageDrawable(drawable, false);
            }
        }
    }

    /**
     * Same steps as showFirstFrame, using index 1.
     */
    public void showSecondFrame() {
        if (frameBitmaps != null && frameBitmaps.length == 2) {
            setAutoDimX(frameBitmaps[1].getWidth());
            setAutoDimY(frameBitmaps[1].getHeight());
            setBitmap(frameBitmaps[1]);
        } else {
            if (frameResIds != null && frameResIds.length == 2) {
                Context context = mContext.forViewConstruction();
                if(context == null){
                    return;
                }
                Resources resources = context.getResources();
                if(resources == null){
                    return;
                }
                Drawable drawable = resources.getDrawable(frameResIds[1]);
                if(drawable == null){
                    return;
                }
                setAutoDimX(drawable.getIntrinsicWidth());
                setAutoDimY(drawable.getIntrinsicHeight());
                setImageDrawable(drawable, false);
            }
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // Attributes the base class handles are not seen here.
        if(super.setAttribute(key, value)){
            return true;
        }
        // Returning false for an unknown key lets the caller know the attribute went unhandled.
        if(firstUrlAttrId == key){
            firstImageUrl = value;
        } else if (secondUrlAttrId == key){
            secondImageUrl = value;
        } else {
            return false;
        }
        return true;
    }

    /**
     * A null array or one whose length is not 2 is ignored, so the previous frames stay. The array
     * is kept by reference, so later changes to its elements show up on the next show call.
     */
    public void setFrameBitmaps(Bitmap[] showBitmaps) {
        if (showBitmaps != null && showBitmaps.length == 2) {
            frameBitmaps = showBitmaps;
        }
    }
}
