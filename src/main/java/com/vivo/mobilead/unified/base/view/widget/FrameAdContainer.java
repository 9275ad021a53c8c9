/*
 * Frame layout marked with S8View. Its three constructors follow the usual Android view pattern,
 * so it can be built from code or inflated from XML with attributes and a default style.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class  FrameAdContainer extends FrameLayout implements S8View {
    private String firstTag = StringDecoder2.decode(new byte[]{102}, 87);
    private String secondTag = StringDecoder2.decode(new byte[]{29}, 46);
    private String thirdTag = StringDecoder.decode(new byte[]{}, 209);

    public FrameAdContainer(@NonNull Context context) {
        // Chains through the two-argument form with null attributes, which in turn passes style 0.
        // Every path ends at the three-argument FrameLayout constructor.
        this(context, null);
    }

    public FrameAdContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAdContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
