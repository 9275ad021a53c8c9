/*
 * Indexed image view for area clicks on ImageWidget. Each click builds an AdClickInfo from the
 * recorded coordinates plus the jump and area results NativeManager gives for the clicked view,
 * then forwards it.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ImageWidget;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

//支持区域点击，点击后处理跳转的view
public class NativeJumpIndexedAdView extends ImageWidget implements S3View {
    private String firstTag = StringDecoder2.decode(new byte[]{-22}, 217);
    private String secondTag = StringDecoder.decode(new byte[]{}, 41);
    private String thirdTag = StringDecoder2.decode(new byte[]{101}, 80);

    public NativeJumpIndexedAdView(Context context, int materialIndex) {
        super(context, materialIndex);
    }

    @Override
    public void onClick(View v) {
        // Default sent to the listener when the chain below fails.
        AdClickInfo info = new AdClickInfo();
        try {
            // The catch takes Throwable, so even an Error from the NativeManager lookups is
            // dropped and onClick always goes on to the listener check.
            info = AdClickInfo.create(rawX, rawY, touchX, touchY, false, AdConstants.ClickMode.NORMAL)
                    .withJump(NativeManager.getInstance().handlerJump(v))
                    .withArea(NativeManager.getInstance().getArea(v));
        } catch (Throwable e) {
        }
        // With a null listener the built info is thrown away.
        if (clickListener != null) {
            clickListener.onClick(v, info);
        }
    }
}
