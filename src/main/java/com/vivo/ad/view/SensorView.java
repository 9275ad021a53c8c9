/*
 * Measures how far the accelerometer's three-axis reading moves from a baseline taken after the
 * view is attached, keeps the largest distance, and sends one click to the widget listener when it
 * reaches the threshold. Listening is tied to attach and detach.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.view.widget.NativeJumpSizedAdView;

/**
 * An ad image that is also clicked by moving the phone: once the accelerometer's reading has moved the
 * threshold (m/s²) away from the first reading after the view was shown, the listener gets a triggered click.
 * A tap on it is an ad click like on any ad image.
 */
public class SensorView extends NativeJumpSizedAdView implements SensorEventListener {
    private float distanceThreshold = 10;
    private float[] start;
    private double distance;
    /**
     * Set once and never cleared, so a view sends at most one sensor click in its life.
     */
    private boolean triggered;

    public SensorView(Context context) {
        super(context, 0);
    }

    public void setDistanceThreshold(float distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }

    /** The farthest the reading has moved from the first one. */
    public double getDistance() {
        return distance;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach drops the old baseline so the first new reading becomes the reference.
        start = null;
        distance = 0;
        ShakeManager.listen(getContext(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ShakeManager.unlisten(getContext(), this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (start == null) {
            // Cloned so the stored baseline keeps its values after later readings arrive.
            start = event.values.clone();
            return;
        }
        double dx = event.values[0] - start[0];
        double dy = event.values[1] - start[1];
        double dz = event.values[2] - start[2];
        // From a baseline of (0, 0, 9.8), a reading of (6, 8, 9.8) moves 10, which meets the
        // default threshold.
        distance = Math.max(distance, Math.sqrt(dx * dx + dy * dy + dz * dz));
        if (!triggered && distance >= distanceThreshold) {
            triggered = true;
            if (clickListener != null) {
                // Every coordinate is -999, and the click is marked as triggered with area 8.
                clickListener.onClick(this, AdClickInfo.create(-999, -999, -999, -999, false, AdConstants.ClickMode.WIDGET)
                        .setTriggered(true).setArea(8));
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
