/*
 * An AdWidgetLayout that implements S2View and reports each click with an AdClickInfo. The info
 * holds the coordinates recorded by AdWidgetLayout, a flag of true, CLICK mode, and
 * NativeManager's handlerJump and getArea results for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdWidgetLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class JumpClickView extends AdWidgetLayout implements S2View {

    private String cSDT;
    private String cAE;
    private String cAT;

    public JumpClickView(Context context) {
        super(context);
        cSDT = StringDecoder2.decode(new byte[]{0x01}, 0x30);
        cAE = StringDecoder2.decode(new byte[]{0x55}, 0x61);
        cAT = StringDecoder.decodeString(new byte[]{}, 90);
    }

    @Override
    public void onClick(View view) {
        // This is the fallback that gets delivered if building the full info throws an Exception.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // The jump result is looked up before the area, and both come from the NativeManager
            // singleton for this same view.
            adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, true, AdConstants.ClickMode.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));

        } catch (Exception e){ /* fall back to the empty click info */ }
        // The info is always built, but it is passed on only when a listener is set.
        ADWidgetClickListener aDWidgetClickListener = clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }
}
