/*
 * Holds one ad's click setting under a fixed ad id. Getters give the enabled flag and the four int
 * values, and setters take where the widget was touched. Every field but adId starts at its Java
 * default: false, 0 or 0.0.
 */
package com.vivo.ad.model;

/** A template widget's click setting for one ad: whether it is on and its four values. */
public class AdConfig {
    private final String adId;
    private boolean enabled;
    private int primaryValue;
    private int secondaryValue;
    private int tertiaryValue;
    private int quaternaryValue;
    private double offsetX;
    private double offsetY;

    public AdConfig(String adId) {
        this.adId = adId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPrimaryValue() {
        return primaryValue;
    }

    public int getSecondaryValue() {
        return secondaryValue;
    }

    public int getTertiaryValue() {
        return tertiaryValue;
    }

    public int getQuaternaryValue() {
        return quaternaryValue;
    }

    /** Where on the widget it was touched, from its left. */
    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Where on the widget it was touched, from its top, in the same way as offsetX.
     */
    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }
}
