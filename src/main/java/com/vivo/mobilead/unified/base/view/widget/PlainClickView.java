/*
 * A BaseTouchView that implements S1View and converts a click into an AdClickInfo. The info uses
 * the stored touch coordinates, a false flag and CLICK mode, and is forwarded to the widget click
 * listener if one is set.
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

public class PlainClickView extends BaseTouchView implements S1View{
    private String cSDT;
    private String cET;
    private String cFT;
    public PlainClickView(Context context) {
        super(context);
        cSDT = StringDecoder.decodeString(new byte[]{}, 253);
        cET = StringDecoder.decodeString(new byte[]{}, 4);
        cFT = StringDecoder.decodeString(new byte[]{}, 57);
    }

    @Override
    public void onClick(View view) {
        // There are no NativeManager lookups and no try block: the info is built directly and the
        // clicked view is attached.
        AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                false, AdConstants.ClickMode.CLICK
        ).attachView(view);

        // The null check happens after the info is built, so the info is created even when no
        // listener is set.
        ADWidgetClickListener aDWidgetClickListener = clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }
}
