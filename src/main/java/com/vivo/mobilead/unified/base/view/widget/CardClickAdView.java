/*
 * Touch-aware ad view for area clicks. On a click, onClick first lets the base class handle the
 * view, then builds an AdClickInfo from the coordinates kept by BaseTouchView. It adds type,
 * ratio, area and jump data taken from the NativeManager singleton, and hands the result to the
 * click listener. Nothing at all happens when no listener is set.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.BaseTouchView;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

//支持区域点击，点击后处理跳转的view
public class CardClickAdView extends BaseTouchView implements S2View {
    private String firstTag = StringDecoder.decode(new byte[]{}, 64);
    private String secondTag = StringDecoder.decode(new byte[]{}, 12);
    private String thirdTag = StringDecoder2.decode(new byte[]{74}, 127);

    /**
     * Both shorter constructors chain down to the three-argument one, with null attributes and
     * style 0.
     */
    public CardClickAdView(Context context) {
        this(context, null);
    }

    public CardClickAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardClickAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // The listener check comes first, so with no listener even handleClick is skipped.
        if (clickListener != null) {

            // Runs before the click info is built, so any work the base class does on the view has
            // happened before the listener is told.
            handleClick(v);

            // This empty instance is what the listener gets if any builder step below throws,
            // because the catch drops the Throwable.
            AdClickInfo info = new AdClickInfo();
            try {
                // Unlike the other click views here, this one passes true to create. The area is
                // fetched before the jump data, and both are looked up for this view through the
                // shared NativeManager.
                info = AdClickInfo.create(rawX, rawY, touchX, touchY, true, AdConstants.ClickMode.NORMAL)
                        .withType(1)
                        .withRatio(-1.0)
                        .withRatio(-1.0)
                        .withArea(NativeManager.getInstance().getArea(v))
                        .withJump(NativeManager.getInstance().handlerJump(v));
            } catch (Throwable e) {
            }
            // Reached whether building succeeded or not, so the listener must accept an
            // AdClickInfo with no coordinates.
            clickListener.onClick(v, info);
        }
    }
}
