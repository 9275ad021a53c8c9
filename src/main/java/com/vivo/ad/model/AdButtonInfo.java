/*
 * Holds one button's text and show delay, read from a JSON object. The text and type can be
 * changed later; the delay stays as it was read.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** A button an ad shows. */
public class AdButtonInfo {
    private String text;
    private int type;
    private final int showDelay;

    public AdButtonInfo(JSONObject json) {
        // optString gives "" and optInt gives 0 for a missing key, so a bare {} makes a button
        // with empty text, a text length of 0 and no delay.
        text = json.optString("text");
        showDelay = json.optInt("showDelay");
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

    /** Seconds before the button shows. */
    public int getShowDelay() {
        return showDelay;
    }
}
