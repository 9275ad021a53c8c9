/*
 * Reads a widget's switch and its size in dp from JSON once, and converts the size to pixels on
 * demand through DensityUtil2.dp2px with the caller's context.
 */
package com.vivo.ad.model;

import android.content.Context;

import org.json.JSONObject;

import core.ui.DensityUtil2;

/** A widget an ad card may add (an interactive button, a larger close area): whether it is on, its size in dp. */
public class WidgetConfig {
    private final boolean enabled;
    private final float width;
    private final float height;

    public WidgetConfig(JSONObject json) {
        enabled = json.optBoolean("enabled");
        width = (float) json.optDouble("width", 0);
        height = (float) json.optDouble("height", 0);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The width in px; defaultDp when the ad gives none. */
    public int getWidth(Context context, float defaultDp) {
        // Any size of 0 or less, including the 0 a missing key gives, falls back to defaultDp. For
        // example, width 0 with defaultDp 40 converts 40 dp.
        return DensityUtil2.dp2px(context, width > 0 ? width : defaultDp);
    }

    /** The height in px; defaultDp when the ad gives none. */
    public int getHeight(Context context, float defaultDp) {
        return DensityUtil2.dp2px(context, height > 0 ? height : defaultDp);
    }
}
