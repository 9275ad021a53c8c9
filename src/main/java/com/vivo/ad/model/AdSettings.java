package com.vivo.ad.model;

import org.json.JSONObject;

/** Settings of an ad's interactive part; for the sensor view, how far the phone must move before it counts. */
public class AdSettings {
    private final float distanceThreshold;

    public AdSettings(JSONObject json) {
        distanceThreshold = (float) json.optDouble("distanceThreshold", 10);
    }

    public float getDistanceThreshold() {
        return distanceThreshold;
    }
}
