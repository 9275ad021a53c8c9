/*
 * A ClickWidget that records touch positions itself and registers itself as its own click
 * listener. onTouchEvent stores the positions of each ACTION_UP before passing the event on to
 * ClickWidget. onClick later reads those stored values to build an AdClickInfo with
 * NativeManager's area and jump data. That info is sent to the listener given through
 * setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.ad.view.ClickWidget;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class TouchTrackingView extends ClickWidget implements View.OnClickListener, S1View{
    /**
     * These hold getX and getY of the last ACTION_UP, which are relative to the view, and stay 0
     * until an up event arrives.
     */
    private int downX = 0;
    private int downY = 0;
    /**
     * These hold getRawX and getRawY of the last ACTION_UP truncated to int, and stay 0 until an
     * up event arrives.
     */
    private int upX = 0;
    private int upY = 0;
    private String cSDT;
    private String cAT;
    private String cFT;
    /**
     * This is this class's own listener field, and it is set only through
     * setOnADWidgetClickListener.
     */
    private ADWidgetClickListener clickListener;
    public TouchTrackingView(Context context) {
        super(context);
        cSDT = StringDecoder2.decode(new byte[]{-94}, 147);
        cAT = StringDecoder.decodeString(new byte[]{}, 165);
        cFT = StringDecoder.decodeString(new byte[]{}, 206);
        // Registers this view as its own View.OnClickListener so that clicks reach onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // upX and upY fill the first two positions and downX and downY the next two; if
            // anything here throws an Exception, the empty info above is sent instead.
            adClickInfo = AdClickInfo.create(upX, upY, downX, downY,
                    false, AdConstants.ClickMode.CLICK
            ).setArea(NativeManager.getInstance().getArea(view)).setHandlerJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception e){ /* fall back to the empty click info */ }

        ADWidgetClickListener aDWidgetClickListener = clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // 1 is MotionEvent.ACTION_UP
        if (motionEvent.getAction() == 1) {
            // Only the up event is recorded, and each cast drops the fraction: a tap at raw 540.6,
            // 1200.2 and local 40.9, 80.3 stores 540, 1200, 40 and 80.
            this.upX = (int)motionEvent.getRawX();
            this.upY = (int)motionEvent.getRawY();
            this.downX = (int)motionEvent.getX();
            this.downY = (int)motionEvent.getY();
        }
        // Every event, not only ACTION_UP, still goes to ClickWidget, and its return value is
        // passed back.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setOnADWidgetClickListener(ADWidgetClickListener aDWidgetClickListener) {
        // Replaces any previous listener; setting null stops onClick from delivering anything.
        this.clickListener = aDWidgetClickListener;
    }
}
