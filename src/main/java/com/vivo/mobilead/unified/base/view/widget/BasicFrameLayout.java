/*
 * A FrameLayout that also implements S9View and adds no layout, drawing or click behaviour of its
 * own. The only work it does beyond the FrameLayout constructor is filling three private string
 * fields through decoder calls.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class BasicFrameLayout extends FrameLayout implements S9View {
    private String cSDT;
    private String cAS;
    private String cAE;
    public BasicFrameLayout(@NonNull Context context) {
        super(context);
        cSDT = StringDecoder2.decode(new byte[]{98}, 80);
        cAS = StringDecoder2.decode(new byte[]{58}, 14);
        cAE = StringDecoder.decodeString(new byte[]{}, 207);
    }


}
