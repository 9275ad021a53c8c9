/*
 * Click view for interstitials on ClickWidget. A click becomes an AdClickInfo holding the
 * coordinates recorded by the base class and the clicked view, which is then forwarded to the
 * listener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.ad.view.ClickWidget;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class InterstitialClickAdView extends ClickWidget implements S7View {
    private String firstTag = StringDecoder2.decode(new byte[]{-33}, 238);
    private String secondTag = StringDecoder2.decode(new byte[]{-14}, 198);
    private String thirdTag = StringDecoder.decode(new byte[]{}, 129);

    public InterstitialClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // No try block is used here, so a failure while building propagates to the caller. When no
        // listener is registered the info is simply discarded.
        AdClickInfo info = AdClickInfo.create(rawX, rawY, touchX, touchY, false, AdConstants.ClickMode.NORMAL).withView(view);
        if(clickListener != null){
            clickListener.onClick(view, info);
        }
    }
}
