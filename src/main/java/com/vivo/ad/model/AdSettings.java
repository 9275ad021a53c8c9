/*
 * Holds interactive settings in which only distanceThreshold comes from JSON and is fixed at
 * construction. The shake, delay and size values start at 0, and the scale at 1, and are set later
 * through setters. Both constructors give the same threshold of 10 when nothing is supplied, so
 * the sensor view sees one default either way.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * Settings of an ad's interactive part; for the sensor view, how far the phone must move before it counts;
 * for a template's animation, how a shake counts, when it listens and how large the animation draws.
 */
public class AdSettings {
    private final float distanceThreshold;
    /**
     * Starts at 1, not 0, unlike the other settings.
     */
    private float scaleFactor = 1f;
    private float shakeIntensity;
    private float shakeThreshold;
    private long startDelay;
    private long endDelay;
    private float margin;
    private float radius;
    private float offset;

    public AdSettings() {
        distanceThreshold = 10;
    }

    public AdSettings(JSONObject json) {
        // A missing or non-numeric distanceThreshold falls back to 10, matching the no-argument
        // constructor.
        distanceThreshold = (float) json.optDouble("distanceThreshold", 10);
    }

    public float getDistanceThreshold() {
        return distanceThreshold;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getShakeIntensity() {
        return shakeIntensity;
    }

    public void setShakeIntensity(float shakeIntensity) {
        this.shakeIntensity = shakeIntensity;
    }

    public float getShakeThreshold() {
        return shakeThreshold;
    }

    public void setShakeThreshold(float shakeThreshold) {
        this.shakeThreshold = shakeThreshold;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public long getEndDelay() {
        return endDelay;
    }

    public void setEndDelay(long endDelay) {
        this.endDelay = endDelay;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }
}
