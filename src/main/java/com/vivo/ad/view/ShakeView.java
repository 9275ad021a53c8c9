/*
 * Wraps a hint TextView, not itself a view, that listens to the accelerometer while attached and
 * reports the first strong enough shake to the interact listener as a click on the hint. It also
 * keeps the strongest shake seen and where the hint was last pressed.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.interact.InteractListener;
import com.zf.gwxqc.vivo.R;

/**
 * Shake to open the ad: its view is a hint that, while shown, listens to the accelerometer; a shake (a reading
 * {@link #SHAKE_THRESHOLD} m/s² beyond gravity) is a click on the view, handed to the interact listener.
 */
public class ShakeView implements SensorEventListener {
    public static final float SHAKE_THRESHOLD = 15;
    private final InteractListener interactListener;
    private final TextView view;
    /**
     * Raw screen coordinates of the last press on the hint; 0 until one happens.
     */
    private double downX;
    private double downY;
    private double moveDistance;
    /**
     * Never reset, so a ShakeView sends at most one shake click.
     */
    private boolean shaken;

    public ShakeView(Context context, AdItem2 ad, ADWidgetClickListener clickListener, InteractListener interactListener) {
        this.interactListener = interactListener;
        view = new TextView(context);
        view.setText(R.string.adcards_shake_hint);
        // -2 is WRAP_CONTENT; the centring rule needs a RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(params);
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
            }
            // Returning false leaves the touch unconsumed, so the hint's normal handling still
            // runs.
            return false;
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Listening is tied to the hint being on screen, so removing it from the window
                // stops the sensor.
                ShakeManager.listen(v.getContext(), ShakeView.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ShakeManager.unlisten(v.getContext(), ShakeView.this);
            }
        });
    }

    public View getView() {
        return view;
    }

    public double getDownX() {
        return downX;
    }

    public double getDownY() {
        return downY;
    }

    /** The strongest shake so far, in m/s² beyond gravity. */
    public double getMoveDistance() {
        return moveDistance;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // A reading of (0, 0, 25) is about 15.19 beyond gravity and clicks; (0, 0, 24) gives about
        // 14.19 and doesn't.
        double beyond = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        // Kept up to date even after the click.
        moveDistance = Math.max(moveDistance, beyond);
        // With no interact listener nothing fires and shaken stays false.
        if (!shaken && beyond >= SHAKE_THRESHOLD && interactListener != null) {
            shaken = true;
            interactListener.onViewClick(view, new AdClickInfo().setView(view));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
