/*
 * Reads the page address from JSON once; a missing url key gives an empty string, not null.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The interactive H5 page an ad plays instead of (or over) its video. */
public class InteractInfo {
    private final String url;

    public InteractInfo(JSONObject json) {
        url = json.optString("url");
    }

    public String getUrl() {
        return url;
    }
}
