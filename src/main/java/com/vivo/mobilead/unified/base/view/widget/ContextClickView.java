/*
 * An AdWidgetLayout that implements S9View and reports clicks with the touch coordinates kept by
 * AdWidgetLayout, plus NativeManager's jump result and area for the clicked view. The three
 * constructors chain down to the three-argument one, so the string fields are set no matter which
 * constructor is used. A failure while building the info leaves an empty AdClickInfo, which is
 * still delivered.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.AdWidgetLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import app.text.decode.StringDecoder;

public class ContextClickView extends AdWidgetLayout implements S9View {
    private String cSDT;
    private String cAE;
    private String cAT;
    public ContextClickView(Context context) {
        // Delegates with a null attribute set and ends in the three-argument constructor.
        this(context, null);
    }

    public ContextClickView(Context context, @Nullable AttributeSet attributeSet) {
        // Passes the default style attribute 0 on to the parent.
        this(context, attributeSet, 0);
    }

    public ContextClickView(Context context, @Nullable AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        cSDT = StringDecoder.decodeString(new byte[]{}, 16);
        cAE = StringDecoder.decodeString(new byte[]{}, 95);
        cAT = StringDecoder.decodeString(new byte[]{}, 80);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // Only Exception is caught here, so an Error thrown from NativeManager propagates out
            // of onClick instead of falling back to the empty info.
            adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, true, AdConstants.ClickMode.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));

        } catch (Exception e){ /* fall back to the empty click info */ }
        // The listener may be absent; the info is built first in either case.
        ADWidgetClickListener aDWidgetClickListener = clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }


}
