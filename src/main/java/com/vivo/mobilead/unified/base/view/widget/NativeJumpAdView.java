/*
 * Area-click view on ClickWidget. On each click it asks the NativeManager singleton for jump
 * handling and the clicked area for the view, wraps them with the touch coordinates in an
 * AdClickInfo, and passes that to the listener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickWidget;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.text.decode.StringDecoder;

//支持区域点击，点击后处理跳转的view
public class NativeJumpAdView extends ClickWidget implements S8View {
    private String firstTag = StringDecoder.decode(new byte[]{}, 250);
    private String secondTag = StringDecoder.decode(new byte[]{}, 162);
    private String thirdTag = StringDecoder.decode(new byte[]{}, 33);

    public NativeJumpAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Fallback value, sent unchanged if building fails below.
        AdClickInfo info = new AdClickInfo();
        try {
            // handlerJump is called before getArea here. Only Exception is caught, so an Error
            // still escapes onClick.
            info = AdClickInfo.create(rawX, rawY, touchX, touchY, false, AdConstants.ClickMode.NORMAL)
                    .withJump(NativeManager.getInstance().handlerJump(v))
                    .withArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        // The jump and area lookups run even when no listener is set, since they come before this
        // check.
        if (clickListener != null) {
            clickListener.onClick(v, info);
        }
    }
}
