package com.vivo.ad.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** How an ad shows: its video length, show and interaction types and its buttons. */
public class AdInfo {
    private final int videoDuration;
    private final int maxDuration;
    private final int showType;
    private final int interactType;
    private final List<AdButtonInfo> buttons = new ArrayList<>();
    private final boolean feedbackAllowed;
    private final boolean cookieAccessAllowed;
    private final boolean sensorEnabled;
    private final String buttonColor;
    private final AdSettings sensorSettings;

    public AdInfo(JSONObject json) {
        videoDuration = json.optInt("videoDuration");
        maxDuration = json.optInt("maxDuration");
        showType = json.optInt("showType");
        interactType = json.optInt("interactType");
        feedbackAllowed = json.optBoolean("feedbackAllowed", true);
        cookieAccessAllowed = json.optBoolean("cookieAccessAllowed");
        sensorEnabled = json.optBoolean("sensorEnabled");
        buttonColor = json.optString("buttonColor");
        JSONObject settings = json.optJSONObject("sensorSettings");
        sensorSettings = settings == null ? null : new AdSettings(settings);
        JSONArray array = json.optJSONArray("buttons");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject button = array.optJSONObject(i);
                if (button != null) {
                    buttons.add(new AdButtonInfo(button));
                }
            }
        }
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getShowType() {
        return showType;
    }

    public int getInteractType() {
        return interactType;
    }

    public List<AdButtonInfo> getButtons() {
        return buttons;
    }

    /** Whether the user may give feedback on the ad; yes unless the ad says no. */
    public boolean isFeedbackAllowed() {
        return feedbackAllowed;
    }

    /** Whether the ad's pages may keep third-party cookies. */
    public boolean isCookieAccessAllowed() {
        return cookieAccessAllowed;
    }

    /** Whether the ad's image reacts to the phone being moved (a sensor view over it). */
    public boolean isSensorEnabled() {
        return sensorEnabled;
    }

    /** The sensor view's settings, or null for its defaults. */
    public AdSettings getSensorSettings() {
        return sensorSettings;
    }

    /** The colour of the ad's action button ("#RRGGBB"), "" for the card's own. */
    public String getButtonColor() {
        return buttonColor;
    }
}
