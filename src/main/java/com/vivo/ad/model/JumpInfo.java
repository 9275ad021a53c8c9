/*
 * Reads the jump type and link from JSON once into final fields; absent keys give type 0 and an
 * empty link.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** How a click on an ad jumps: its type (1: a deep link into the advertised app) and the link. */
public class JumpInfo {
    private final int jumpType;
    private final String url;

    public JumpInfo(JSONObject json) {
        jumpType = json.optInt("jumpType");
        url = json.optString("url");
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getUrl() {
        return url;
    }
}
