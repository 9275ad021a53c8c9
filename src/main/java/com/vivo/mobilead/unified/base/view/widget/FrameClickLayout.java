/*
 * A FrameLayout that implements S1View and has no behaviour beyond its parent's. The three
 * constructors funnel into the three-argument form, which fills three private string fields after
 * calling the FrameLayout constructor.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class FrameClickLayout extends FrameLayout implements S1View {
    private String cSDT;
    private String cFT;
    private String cAE;
    public FrameClickLayout(@NonNull Context context) {
        // For instances created in code: there is no attribute set, so the call is handed on to
        // the two-argument constructor.
        this(context, null);
    }

    public FrameClickLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        // For inflation: the default style attribute 0 is passed on.
        this(context, attributeSet, 0);
    }

    public FrameClickLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        cSDT = StringDecoder.decodeString(new byte[]{}, 25);
        cFT = StringDecoder2.decode(new byte[]{-90}, 148);
        cAE = StringDecoder.decodeString( new byte[]{}, 165);
    }


}
