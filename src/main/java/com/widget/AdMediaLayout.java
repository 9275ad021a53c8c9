/*
 * Both constructors end in the two-argument one, so clipping is switched on whether the frame is
 * built in code or inflated.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame an ad's media (image or video view) is put in; clips its children to its bounds. */
public class AdMediaLayout extends FrameLayout {
    public AdMediaLayout(Context context) {
        this(context, null);
    }

    public AdMediaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(true);
    }
}
