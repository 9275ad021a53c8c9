/*
 * A BaseTouchView that implements S1View and, like PlainClickView, sends a listener an
 * AdClickInfo. The info is built from the recorded coordinates with a false flag, CLICK mode and
 * the clicked view attached.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.base.view.BaseTouchView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class SimpleClickView extends BaseTouchView implements S1View {
    private String cSDT;
    private String hc;
    private String hcPAC;
    public SimpleClickView(Context context) {
        super(context);
        cSDT = StringDecoder.decodeString(new byte[]{}, 37);
        hc = StringDecoder2.decode(new byte[]{-35}, 239);
        hcPAC = StringDecoder2.decode(new byte[]{-30}, 214);
    }

    @Override
    public void onClick(View view) {
        // The info is built without a try block, so any exception from AdClickInfo.create or
        // attachView escapes onClick.
        AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                false, AdConstants.ClickMode.CLICK).attachView(view);

        // Nothing is delivered when no listener has been set.
        ADWidgetClickListener aDWidgetClickListener = clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }
}
