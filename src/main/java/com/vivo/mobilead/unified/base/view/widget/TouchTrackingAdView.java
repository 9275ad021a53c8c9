/*
 * Interstitial view that records where a touch was lifted and reports it on click. onTouchEvent
 * saves the raw and local coordinates of each ACTION_UP, and the click that Android raises from
 * that same up event then reads them in onClick. onClick adds area and jump data from
 * NativeManager and sends the result to the listener that setOnADWidgetClickListener stored. The
 * view keeps its own coordinates and listener, separate from those of ClickWidget.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.ad.view.ClickWidget;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 追踪touch坐标点的Interstitial
 */
public class TouchTrackingAdView extends ClickWidget implements View.OnClickListener, S8View {
    /**
     * Set only through setOnADWidgetClickListener; while it is null, clicks build info that is
     * then dropped.
     */
    private ADWidgetClickListener adClickListener;
    /**
     * These start at 0, so a click that never had a touch, such as a programmatic performClick,
     * reports zeros. Otherwise it reports the last lift position.
     */
    private int mTouchX = 0;
    private int mTouchY = 0;
    private int mRawTouchX = 0;
    private int mRawTouchY = 0;
    private String firstTag = StringDecoder2.decode(new byte[]{-88}, 153);
    private String secondTag = StringDecoder.decode(new byte[]{}, 97);
    private String thirdTag = StringDecoder.decode(new byte[]{}, 229);

    public TouchTrackingAdView(Context context) {
        super(context);
        // Registers the view as its own click handler, which is what routes clicks to the onClick
        // below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo info = new AdClickInfo();
        try {
            // Reads this class's stored coordinates, not the ones kept by the base class. Any
            // Exception leaves info empty.
            info = AdClickInfo.create(mRawTouchX, mRawTouchY, mTouchX, mTouchY, false, AdConstants.ClickMode.NORMAL)
                    .withArea(NativeManager.getInstance().getArea(view))
                    .withJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception e) {

        }
        if (adClickListener != null) {
            adClickListener.onClick(view, info);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is recorded. The fields are written before super.onTouchEvent, which
        // handles the up event and leads to the click, so onClick sees this touch's position.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The cast truncates toward zero; a raw x of 120.7 is stored as 120.
            mRawTouchX = (int) event.getRawX();
            mRawTouchY = (int) event.getRawY();

            mTouchX = (int) event.getX();
            mTouchY = (int) event.getY();
        }
        // The event always goes on to the base class, so its own touch and click handling still
        // runs.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(ADWidgetClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }
}
