/*
 * Judges each accelerometer reading against the configured threshold, intensity and listening
 * window, and calls the shake handler with the configured margin and radius for every reading that
 * passes. start sets the window from the start delay, clears the last reading and registers this
 * object; stop unregisters it. Thresholds are read on every reading, while the start delay only
 * counts from the next start. The static listen and unlisten are shared with SensorView and
 * ShakeView.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer for a template animation that asks for a shake. A reading counts as a shake
 * when the phone's acceleration beyond gravity passes the threshold and changed by at least the intensity
 * since the last reading; readings in the start delay after start() and in the end delay after a shake are
 * left out. Each shake goes to the shake handler.
 */
public class ShakeManager implements SensorEventListener {
    private final Context context;
    private float margin;
    private float radius;
    private long startDelay;
    private long endDelay;
    private float shakeThreshold;
    private float shakeIntensity;
    private ShakeHandler shakeHandler;
    /**
     * An elapsedRealtime time in milliseconds; readings before it are ignored.
     */
    private long listenFrom;
    /**
     * -1 means no earlier reading, since real values are never negative.
     */
    private float lastAcceleration = -1;

    public ShakeManager(Context context) {
        this.context = context;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setEndDelay(long endDelay) {
        this.endDelay = endDelay;
    }

    public void setShakeThreshold(float shakeThreshold) {
        this.shakeThreshold = shakeThreshold;
    }

    public void setShakeIntensity(float shakeIntensity) {
        this.shakeIntensity = shakeIntensity;
    }

    public void setShakeHandler(ShakeHandler shakeHandler) {
        this.shakeHandler = shakeHandler;
    }

    public void start() {
        // Delays are in milliseconds, as they are added to elapsedRealtime.
        listenFrom = SystemClock.elapsedRealtime() + startDelay;
        lastAcceleration = -1;
        listen(context, this);
    }

    public void stop() {
        unlisten(context, this);
    }

    /** Hands the accelerometer's readings to the listener (the ad views' sensors); nothing on a phone without one. */
    static void listen(Context context, SensorEventListener listener) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    static void unlisten(Context context, SensorEventListener listener) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(listener);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        // At rest the magnitude is about gravity, so this is near 0; a reading of (0, 0, 25) gives
        // about 15.19.
        float acceleration = (float) Math.abs(Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2])
                - SensorManager.GRAVITY_EARTH);
        // The first reading's change is the acceleration itself.
        float change = lastAcceleration < 0 ? acceleration : Math.abs(acceleration - lastAcceleration);
        // Updated before the window check, so readings inside a delay still set the base for the
        // next change.
        lastAcceleration = acceleration;
        long now = SystemClock.elapsedRealtime();
        // Example: threshold 12, intensity 5, last 3, now 15.19: the change of 12.19 passes, and
        // with an end delay of 500 the next shake can come 500 ms later at the earliest.
        if (now < listenFrom || acceleration < shakeThreshold || change < shakeIntensity) {
            return;
        }
        listenFrom = now + endDelay;
        if (shakeHandler != null) {
            shakeHandler.onShake(margin, radius);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
