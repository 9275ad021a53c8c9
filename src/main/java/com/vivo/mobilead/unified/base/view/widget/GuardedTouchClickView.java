/*
 * A BaseTouchView that implements S4View and, once a listener is registered, applies the stored
 * touch state and then reports the click. The AdClickInfo it sends carries trigger type 1, primary
 * and secondary values of -1.0, and NativeManager's area and jump data.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.BaseTouchView;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class GuardedTouchClickView extends BaseTouchView implements S4View {
    private String cSDT;
    private String cFT;
    private String cTM;
    public GuardedTouchClickView(Context context) {
        super(context);
        cSDT = StringDecoder.decodeString(new byte[]{}, 13);
        cFT = StringDecoder2.decode(new byte[]{116}, 70);
        cTM = StringDecoder.decodeString(new byte[]{}, 245);
    }

    @Override
    public void onClick(View view) {
        // The early return skips both the touch state update and the NativeManager lookups when no
        // one is listening.
        if (clickListener == null) {
            return;
        }
        applyTouchState(touchState);

        AdClickInfo adClickInfo = new AdClickInfo();

        try {
            // This sets the same data as the conditional views plus setTriggerType(1), but asks
            // for the area before the jump result; if any call in the chain throws, the empty
            // AdClickInfo created above is sent instead.
            adClickInfo = AdClickInfo.create(clickRawX, clickRawY,
                    clickX, clickY,true, AdConstants.ClickMode.CLICK
            ).setSecondaryValue(-1.0D).setPrimaryValue(-1.0D).setTriggerType(1).setArea(NativeManager.getInstance().getArea(view)).setHandlerJump(NativeManager.getInstance().handlerJump(view));
        } catch (Throwable e){ /* fall back to the empty click info */ }
        clickListener.onClick(view, adClickInfo);

    }
}
