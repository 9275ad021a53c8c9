package com.vivo.ad.model;

import org.json.JSONObject;

/** A button an ad shows. */
public class AdButtonInfo {
    private final String text;
    private final int showDelay;

    public AdButtonInfo(JSONObject json) {
        text = json.optString("text");
        showDelay = json.optInt("showDelay");
    }

    public int getTextLength() {
        return text.length();
    }

    public String getText() {
        return text;
    }

    /** Seconds before the button shows. */
    public int getShowDelay() {
        return showDelay;
    }
}
