/*
 * Indexed image view on ImageWidget that reports a custom click position. The material index goes
 * straight to the base class, and clicks are turned into an AdClickInfo carrying the recorded
 * coordinates and the clicked view.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ImageWidget;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

//支持自定义点击位置的view
public class PlainClickIndexedAdView extends ImageWidget implements S7View {
    private String firstTag = StringDecoder.decode(new byte[]{}, 87);
    private String secondTag = StringDecoder.decode(new byte[]{}, 211);
    private String thirdTag = StringDecoder2.decode(new byte[]{-63}, 244);

    public PlainClickIndexedAdView(Context context, int materialIndex) {
        super(context, materialIndex);
    }

    @Override
    public void onClick(View view) {
        // No lookups through NativeManager happen here, only the coordinates and the view, and any
        // exception from building escapes.
        AdClickInfo info = AdClickInfo.create(rawX, rawY, touchX, touchY, false, AdConstants.ClickMode.NORMAL).withView(view);
        if(clickListener != null){
            clickListener.onClick(view, info);
        }
    }
}
