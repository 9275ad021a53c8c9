/*
 * A BaseTouchView that implements S9View and, when a listener exists, first applies the recorded
 * touch state before it builds the click info. The info carries NativeManager's jump and area data
 * for the view, and it falls back to an empty AdClickInfo if any of that throws.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.BaseTouchView;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ConditionalTouchClickView extends BaseTouchView implements S9View {
    private String cSDT;
    private String cAE;
    private String cFT;
    public ConditionalTouchClickView(Context context) {
        super(context);
        cSDT = StringDecoder.decodeString(new byte[]{}, 190);
        cAE = StringDecoder.decodeString(new byte[]{}, 222);
        cFT = StringDecoder2.decode(new byte[]{98}, 87);
    }

    @Override
    public void onClick(View view) {
        if (clickListener == null) {
            return;
        }
        // This runs before the listener is called and only when a listener exists; touchState is
        // the value kept by BaseTouchView.
        applyTouchState(touchState);

        AdClickInfo adClickInfo = new AdClickInfo();

        try {
            // Because Throwable is caught rather than just Exception, errors raised by
            // NativeManager also fall through to the empty info declared above.
            adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                    true, AdConstants.ClickMode.CLICK).setPrimaryValue(-1.0D).setSecondaryValue(-1.0D)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable e) { /* fall back to the empty click info */ }

        clickListener.onClick(view, adClickInfo);
    }
}
