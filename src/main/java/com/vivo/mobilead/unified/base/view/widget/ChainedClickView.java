/*
 * A BaseTouchView that implements S9View and whose click handler builds an AdClickInfo value by
 * value with chained setters. It then passes the info to the widget click listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.base.view.BaseTouchView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import app.text.decode.StringDecoder;

public class ChainedClickView extends BaseTouchView implements S9View {
    private String cSDT;
    private String cAE;
    private String cFT;
    public ChainedClickView(Context context) {
        super(context);
        cSDT = StringDecoder.decodeString(new byte[]{}, 142);
        cAE = StringDecoder.decodeString(new byte[]{}, 141);
        cFT = StringDecoder.decodeString(new byte[]{}, 196);
    }

    @Override
    public void onClick(View view) {
        // Each value is set through its own setter: the raw and local touch coordinates from
        // BaseTouchView, clickable true and CLICK mode, and then the clicked view is attached.
        AdClickInfo adClickInfo = new AdClickInfo().setRawX(clickRawX).setRawY(clickRawY)
                .setX(clickX).setY(clickY).setClickable(true)
                .setClickMode(AdConstants.ClickMode.CLICK).attachView(view);
        // The listener is read once into a local so that the null check and the call use the same
        // reference; the info is built even when no listener is registered.
        ADWidgetClickListener aDWidgetClickListener = clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }
}
