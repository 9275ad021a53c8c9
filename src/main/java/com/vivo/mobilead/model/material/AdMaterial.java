/*
 * Copies an ad's title, summary and image URL list out of a JSON object at construction.
 */
package com.vivo.mobilead.model.material;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** An ad's material: its title, text and image URLs. */
public class AdMaterial {
    private final String title;
    private final String summary;
    private final List<String> imageUrls = new ArrayList<>();

    public AdMaterial(JSONObject json) {
        title = json.optString("title");
        summary = json.optString("summary");
        JSONArray urls = json.optJSONArray("imageUrls");
        // A missing or non-array imageUrls leaves the list empty rather than failing.
        if (urls != null) {
            for (int i = 0; i < urls.length(); i++) {
                imageUrls.add(urls.optString(i));
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Returns the internal list itself, so a caller's changes show up here.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }
}
