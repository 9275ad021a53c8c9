/*
 * A LinearLayout that implements S1View and adds no behaviour. All constructors end in the
 * three-argument one, which sets three private string fields after the LinearLayout constructor
 * runs.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.text.decode.StringDecoder2;

public class LinearClickLayout extends LinearLayout implements S1View {
    private String cSDT;
    private String cMF;
    private String cMN;

    public LinearClickLayout(Context context) {
        // There is no attribute set, so this continues to the two-argument constructor.
        this(context, null);
    }

    public LinearClickLayout(Context context, @Nullable AttributeSet attributeSet) {
        // Uses the default style attribute 0.
        this(context, attributeSet, 0);
    }

    public LinearClickLayout(Context context, @Nullable AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        cSDT = StringDecoder2.decode(new byte[]{-32}, 209);
        cMF = StringDecoder2.decode(new byte[]{-12}, 198);
        cMN = StringDecoder2.decode(new byte[]{-21}, 223);
    }

}
