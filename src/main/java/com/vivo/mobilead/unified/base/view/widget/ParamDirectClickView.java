/*
 * An ImageWidget that implements S9View and reports clicks the same way ParamClickView does: a
 * false flag, CLICK mode, and NativeManager's jump and area data. The info is delivered to the
 * listener only when one is set.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ImageWidget;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ParamDirectClickView extends ImageWidget implements S9View{
    private String cSDT;
    private String cMF;
    private String cMN;

    public ParamDirectClickView(Context context, int n) {
        super(context, n);
        cSDT = StringDecoder.decodeString(new byte[]{}, 131);
        cMF = StringDecoder2.decode(new byte[]{-123}, 177);
        cMN = StringDecoder.decodeString(new byte[]{}, 144);
    }

    @Override
    public void onClick(View view) {
        // The empty info is the fallback that gets sent if the builder below throws an Exception.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // Only Exception is caught, so an Error thrown by NativeManager escapes onClick,
            // whereas ParamClickView catches Throwable at this point.
            adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, false,
                    AdConstants.ClickMode.CLICK).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e){ /* fall back to the empty click info */ }

        ADWidgetClickListener aDWidgetClickListener = clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }
}
