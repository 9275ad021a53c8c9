/*
 * Jump-handling image view on ImageWidget, built either from a material index or from an original
 * size array. A click resolves jump and area data through NativeManager, wraps them with the
 * stored touch coordinates, and forwards the result to the listener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ImageWidget;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

//处理跳转的view
public class NativeJumpArrayAdView extends ImageWidget implements S8View {
    private String firstTag;
    private String secondTag;
    private String thirdTag;

    /**
     * The tags are assigned in the constructor body rather than at their declarations, so each
     * constructor sets its own values after the ImageWidget constructor has finished.
     */
    public NativeJumpArrayAdView(Context context, int materialIndex) {
        super(context, materialIndex);
        firstTag = StringDecoder.decode(new byte[]{}, 74);
        secondTag = StringDecoder2.decode(new byte[]{21}, 38);
        thirdTag = StringDecoder2.decode(new byte[]{-46}, 231);
    }

    @Override
    public void onClick(View v) {
        // Stays empty if any builder call throws an Exception; the listener still receives it.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // Jump data is resolved first, then the clicked area; both calls take the clicked
            // view, not this widget.
            adClickInfo = AdClickInfo.create(rawX, rawY, touchX, touchY, false, AdConstants.ClickMode.NORMAL)
                    .withJump(NativeManager.getInstance().handlerJump(v))
                    .withArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {

        }
        if (clickListener != null) {
            clickListener.onClick(v, adClickInfo);
        }
    }

    /**
     * Second entry point taking the original size array in place of a material index; it sets the
     * same three fields with its own decoder arguments.
     */
    public NativeJumpArrayAdView(Context context, float[] originSize) {
        super(context, originSize);
        firstTag = StringDecoder.decode(new byte[]{}, 23);
        secondTag = StringDecoder2.decode(new byte[]{-98}, 173);
        thirdTag = StringDecoder2.decode(new byte[]{-42}, 227);
    }
}
