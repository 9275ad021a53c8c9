/*
 * Relative layout marked with S8View, with the standard three constructors so it can come from
 * code or XML.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.text.decode.StringDecoder2;

public class RelativeAdContainer extends RelativeLayout implements S8View {
    private String firstTag = StringDecoder2.decode(new byte[]{-107}, 164);
    private String secondTag = StringDecoder2.decode(new byte[]{36}, 23);
    private String thirdTag = StringDecoder2.decode(new byte[]{-44}, 225);

    public RelativeAdContainer(Context context) {
        // Passes null attributes, which the next constructor turns into style 0 before reaching
        // RelativeLayout.
        this(context, null);
    }

    public RelativeAdContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
