package com.vivo.ad.model;

import org.json.JSONObject;

/** A button an ad shows. */
public class AdButtonInfo {
    private String text;
    private int type;

    public AdButtonInfo(JSONObject json) {
        text = json.optString("text");
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTextLength() {
        return text.length();
    }

    public String getText() {
        return text;
    }
}
