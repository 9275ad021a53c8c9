/*
 * Click view on ClickWidget that reports a custom click position. Each click packs the stored raw
 * and view-relative coordinates into an AdClickInfo with the NORMAL click mode and passes it to
 * the registered listener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickWidget;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

//支持自定义点击位置的view
public class ClickableAdView extends ClickWidget implements S3View {
    private String firstTag = StringDecoder.decode(new byte[]{}, 38);
    private String secondTag = StringDecoder2.decode(new byte[]{-105}, 163);
    private String thirdTag = StringDecoder.decode(new byte[]{}, 63);

    public ClickableAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The coordinate order is raw x, raw y, then local x and y. The false flag and the view
        // reference go along with them.
        AdClickInfo info = AdClickInfo.create(rawX, rawY, touchX, touchY, false, AdConstants.ClickMode.NORMAL).withView(view);
        if(clickListener != null){
            clickListener.onClick(view, info);
        }
    }

}
