/*
 * Click view built on AdWidgetLayout that reports a custom click position: each click wraps the
 * recorded coordinates and the clicked view in an AdClickInfo for the listener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdWidgetLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

//支持自定义点击位置的view
public class PlainClickAdView extends AdWidgetLayout implements S8View {
    private String firstTag = StringDecoder.decode(new byte[]{}, 69);
    private String secondTag = StringDecoder2.decode(new byte[]{-86}, 153);
    private String thirdTag = StringDecoder2.decode(new byte[]{85}, 96);

    public PlainClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Built without a try block; create and withView get raw, then local, coordinates with the
        // false flag and NORMAL mode.
        AdClickInfo info = AdClickInfo.create(rawX, rawY, touchX, touchY, false, AdConstants.ClickMode.NORMAL).withView(view);
        if (clickListener != null) {
            clickListener.onClick(view, info);
        }
    }

}
