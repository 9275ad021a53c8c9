/*
 * An ImageWidget that implements S1View and reports clicks with an AdClickInfo. The info carries a
 * false flag, CLICK mode, the coordinates held by ImageWidget, and NativeManager's jump and area
 * data for the view. Any Throwable raised while building falls back to an empty info.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ImageWidget;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import app.text.decode.StringDecoder2;

public class ParamClickView extends ImageWidget implements S1View {
    private String cSDT;
    private String cAE;
    private String cFT;

    public ParamClickView(Context context, int n) {
        // The int argument is passed unchanged to ImageWidget.
        super(context, n);
        cSDT = StringDecoder2.decode(new byte[]{-56}, 249);
        cAE = StringDecoder2.decode(new byte[]{-45}, 225);
        cFT = StringDecoder2.decode(new byte[]{-121}, 179);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // false fills the same argument position that CallbackClickView and JumpClickView fill
            // with true.
            adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                    false, AdConstants.ClickMode.CLICK
            ).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable e){ /* fall back to the empty click info */ }
        // The listener is read once into a local, and nothing is sent when it is null.
        ADWidgetClickListener aDWidgetClickListener = clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }


}
