/*
 * Linear layout marked with S3View; only the context constructor is offered, so it cannot be
 * inflated from XML with attributes.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class LinearAdContainer extends LinearLayout implements S3View {
    private String firstTag = StringDecoder.decode(new byte[]{}, 249);
    private String secondTag = StringDecoder.decode(new byte[]{}, 64);
    private String thirdTag = StringDecoder2.decode(new byte[]{26}, 47);

    public LinearAdContainer(Context context) {
        super(context);
    }
}
