/*
 * Reads one image or video description from a JSON object in its constructor and keeps it
 * unchanged; a missing key leaves an empty string, or 0 for the duration, never null.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** An ad's image or video: its address, the video's cover image and the video's length in seconds. */
public class AdImageInfo {
    private final String url;
    private final String videoUrl;
    private final String previewUrl;
    private final int videoDuration;

    public AdImageInfo(JSONObject json) {
        url = json.optString("url");
        videoUrl = json.optString("videoUrl");
        previewUrl = json.optString("previewUrl");
        // optInt turns a missing or non-numeric duration into 0, so callers see 0 seconds rather
        // than an exception.
        videoDuration = json.optInt("duration");
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getVideoDuration() {
        return videoDuration;
    }
}
