package com.vivo.ad.model;

import org.json.JSONObject;

/** A button an ad shows. */
public class AdButtonInfo {
    private final String text;

    public AdButtonInfo(JSONObject json) {
        text = json.optString("text");
    }

    public int getTextLength() {
        return text.length();
    }

    public String getText() {
        return text;
    }
}
