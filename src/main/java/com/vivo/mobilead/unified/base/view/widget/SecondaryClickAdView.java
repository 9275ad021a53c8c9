/*
 * Secondary-click image view on ImageWidget, created with a material index. Each click yields an
 * AdClickInfo of the recorded coordinates plus the clicked view, passed on to the listener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ImageWidget;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.text.decode.StringDecoder2;

public class SecondaryClickAdView extends ImageWidget implements S7View {
    private String firstTag = StringDecoder2.decode(new byte[]{109}, 92);
    private String secondTag = StringDecoder2.decode(new byte[]{2}, 54);
    private String thirdTag = StringDecoder2.decode(new byte[]{42}, 31);

    public SecondaryClickAdView(Context context, int materialIndex) {
        super(context, materialIndex);
    }

    @Override
    public void onClick(View v) {
        // Built outside any try block, so errors reach the caller; the flag is false and the mode
        // NORMAL.
        AdClickInfo info = AdClickInfo.create(rawX, rawY, touchX, touchY, false, AdConstants.ClickMode.NORMAL).withView(v);
        if(clickListener != null){
            clickListener.onClick(v, info);
        }
    }
}
