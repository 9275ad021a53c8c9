/*
 * Base for express ad templates. Subclasses bind the ad and give default sizes. This class records
 * touch points for the click report and registers a one-time exposure report for when an ad view
 * is first drawn. Clicks and the close go out through the public callback.
 */
package com.vivo.mobilead.unified.base.view.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.view.adinfo.AdInfoView;
import com.vivo.mobilead.util.AdInfoUtil;
import com.vivo.mobilead.util.AdReportUtil;

/**
 * A native express ad's template view: it shows an ad ({@link #bindAd}), remembers where it was touched
 * (down point on the screen, up point in the view) and tells its {@link Callback} of clicks and the close.
 */
public abstract class BaseTemplateView extends FrameLayout {
    public interface Callback {
        void onAdClick(AdItem2 ad, AdClickInfo clickInfo);

        void onWidgetClick(AdItem2 ad, AdClickInfo clickInfo);

        void onClose();
    }

    public Callback callback;
    /**
     * downX/downY are the screen coordinates of the last down, and upX/upY the last up relative to
     * this view. They are never reset, so they keep the previous touch until a new one arrives.
     */
    public int downX, downY, upX, upY;
    public AdInfoView adInfoView;
    /**
     * Extra text sent with the exposure report.
     */
    public String extraInfo;
    public Object cachedData;

    public BaseTemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void bindAd(AdItem2 ad, int type);

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    public String getDescription(AdItem2 ad) {
        return AdInfoUtil.getDescription(ad);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded in dispatchTouchEvent, before children see the event, so touches that land on
        // child views count too.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getX();
            upY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /** Reports the ad as exposed the first time the view is drawn. */
    public void registerAdView(final View view, final AdItem2 ad) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first, so the exposure is reported only on the first
                // draw, whatever draws follow.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                AdReportUtil.reportEvent(ad, AdConstants.AdMaterial.EXPOSE, extraInfo);
                // true lets the draw go on.
                return true;
            }
        });
    }
}
