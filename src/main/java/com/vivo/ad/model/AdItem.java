/*
 * Serves both as the base type of ads in the ad list and as one feedback reason parsed from JSON,
 * where reasons can nest through subItems. The no-argument constructor leaves every field null.
 * Subclasses such as AdItem2 use it and override the getters.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * What every ad item of the ad list is; {@link AdItem2} is the ad the server sends. A plain AdItem is one
 * feedback reason of an ad: its title, description, icon and the reasons under it.
 */
public class AdItem {
    private String title;
    private String description;
    private String iconUrl;
    private ArrayList<AdItem> subItems;

    public AdItem() {
    }

    public AdItem(JSONObject json) {
        title = json.optString("title");
        description = json.optString("description");
        iconUrl = json.optString("iconUrl");
        // Recurses through listOf, so a reason's subItems are parsed to any depth; a missing array
        // leaves subItems null.
        subItems = listOf(json.optJSONArray("subItems"));
    }

    /** The items of a JSON array, or null when there is none. */
    public static ArrayList<AdItem> listOf(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<AdItem> items = new ArrayList<>();
        // Entries that are not JSON objects are skipped, so an array holding only strings yields
        // an empty list, not null.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(new AdItem(item));
            }
        }
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** How the ad shows; a feedback reason has none. */
    public AdInfo getAdInfo() {
        return null;
    }

    public ArrayList<AdItem> getSubItems() {
        return subItems;
    }
}
