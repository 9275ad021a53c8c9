/*
 * A BaseTouchView that implements S6View and turns a click into an AdClickInfo. The info is built
 * from the touch coordinates held by BaseTouchView and is handed, with the clicked view, to the
 * registered widget click listener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.base.view.BaseTouchView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S6View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class CallbackClickView extends BaseTouchView implements S6View {
    private String cSDT;
    private String cAE;
    private String hG;
    public CallbackClickView(Context context) {
        super(context);
        cSDT = StringDecoder2.decode(new byte[]{9}, 56);
        cAE = StringDecoder2.decode(new byte[]{32}, 20);
        hG = StringDecoder.decodeString(new byte[]{}, 87);
    }

    @Override
    public void onClick(View view) {
        // With no listener there is nobody to notify, so the click info is not built at all.
        if (clickListener == null) {
            return;
        }
        // The raw coordinates come first, then the local ones; true is passed as the flag, the
        // mode is a plain CLICK, and the clicked view is attached to the info.
        AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY,
                clickX, clickY, true, AdConstants.ClickMode.CLICK
        ).attachView(view);
        clickListener.onClick(view, adClickInfo);
    }
}
