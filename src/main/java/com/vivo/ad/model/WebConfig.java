/*
 * Reads the page's script settings from JSON once into final fields. jsType defaults to 1 when
 * absent, so pages without a setting get the after-a-tap rule. The script id and parameters
 * default to empty strings, and the parameters stay unparsed text.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * How an ad's H5 page runs: which of its script calls it honours (js type, 1: only after the user has
 * tapped the page) and the script put into the page once it shows, with its parameters.
 */
public class WebConfig {
    private final int jsType;
    private final String scriptId;
    private final String scriptParams;

    public WebConfig(JSONObject json) {
        jsType = json.optInt("jsType", 1);
        scriptId = json.optString("scriptId");
        scriptParams = json.optString("scriptParams");
    }

    public int getJsType() {
        return jsType;
    }

    public String getScriptId() {
        return scriptId;
    }

    public String getScriptParams() {
        return scriptParams;
    }
}
