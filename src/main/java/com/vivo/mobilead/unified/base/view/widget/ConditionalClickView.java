/*
 * A BaseTouchView that implements S9View and reports clicks with extra data from NativeManager:
 * the handlerJump result and the area for the clicked view. If building that fuller AdClickInfo
 * throws, the listener is still called with an empty one.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.base.view.BaseTouchView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ConditionalClickView extends BaseTouchView implements S9View {
    private String cSDT;
    private String cAE;
    private String cAT;
    public ConditionalClickView(Context context) {
        super(context);
        cSDT = StringDecoder2.decode(new byte[]{-96}, 146);
        cAE = StringDecoder.decodeString(new byte[]{}, 158);
        cAT = StringDecoder.decodeString(new byte[]{}, 188);
    }

    @Override
    public void onClick(View view) {
        if (clickListener == null) {
            return;
        }
        // This is the default that gets sent if the builder below throws, so a failure inside
        // NativeManager never stops the click from being reported.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // The primary and secondary values are both set to -1.0, and NativeManager's
            // handlerJump and getArea are each queried for the clicked view.
            adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, true,
                    AdConstants.ClickMode.CLICK).setPrimaryValue(-1.0D).setSecondaryValue(-1.0D)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable e){ /* fall back to the empty click info */ }
        clickListener.onClick(view, adClickInfo);
    }
}
