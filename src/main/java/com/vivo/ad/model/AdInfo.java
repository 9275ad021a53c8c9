/*
 * Parses an ad's display settings from one JSON object in the constructor into final fields, so an
 * AdInfo never changes once built. Missing keys fall back to org.json defaults (0, false, empty
 * string), except where the constructor passes its own default. Nested objects become AdSettings
 * and AdButtonInfo values. Callers such as AdItem2 read everything through getters, and getButtons
 * hands out the internal list itself.
 */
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
    /**
     * Filled only in the constructor; it stays empty, never null, when the JSON has no buttons
     * array.
     */
    private final List<AdButtonInfo> buttons = new ArrayList<>();
    private final boolean feedbackAllowed;
    private final boolean cookieAccessAllowed;
    private final int exposeDelay;
    private final int exposeMode;
    private final boolean mute;
    private final int switchFlags;
    private final int skipPercent;
    private final int checkInterval;
    private final int closeDelay;
    private final int rewardTime;
    private final boolean showProgress;
    private final int endCardType;
    private final int endCardStyle;
    private final int endCardDelay;
    private final String endCardConfig;
    private final String description;
    private final int textType;
    private final boolean sensorEnabled;
    private final String buttonColor;
    private final AdSettings sensorSettings;

    public AdInfo(JSONObject json) {
        videoDuration = json.optInt("videoDuration");
        maxDuration = json.optInt("maxDuration");
        showType = json.optInt("showType");
        interactType = json.optInt("interactType");
        // Unlike the other flags here, a missing key means feedback is allowed.
        feedbackAllowed = json.optBoolean("feedbackAllowed", true);
        cookieAccessAllowed = json.optBoolean("cookieAccessAllowed");
        exposeDelay = json.optInt("exposeDelay");
        exposeMode = json.optInt("exposeMode");
        mute = json.optBoolean("mute");
        switchFlags = json.optInt("switchFlags");
        // With none of these keys present, the ad may be skipped at 80 percent, is checked every 5
        // updates and rewards after 30 seconds.
        skipPercent = json.optInt("skipPercent", 80);
        checkInterval = json.optInt("checkInterval", 5);
        closeDelay = json.optInt("closeDelay");
        rewardTime = json.optInt("rewardTime", 30);
        // The progress display stays on unless the JSON turns it off.
        showProgress = json.optBoolean("showProgress", true);
        endCardType = json.optInt("endCardType");
        endCardStyle = json.optInt("endCardStyle");
        endCardDelay = json.optInt("endCardDelay");
        // The end card settings are kept as raw text and are not parsed here.
        endCardConfig = json.optString("endCardConfig");
        description = json.optString("description");
        textType = json.optInt("textType");
        sensorEnabled = json.optBoolean("sensorEnabled");
        buttonColor = json.optString("buttonColor");
        // A missing or non-object sensorSettings leaves the field null, and getSensorSettings
        // passes that null on unchanged.
        JSONObject settings = json.optJSONObject("sensorSettings");
        sensorSettings = settings == null ? null : new AdSettings(settings);
        JSONArray array = json.optJSONArray("buttons");
        if (array != null) {
            // Entries that are not JSON objects are skipped, so button positions need not match
            // the JSON's. For example, [{...}, 5, {...}] gives two buttons, at indexes 0 and 1.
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

    /**
     * Returns the live list, so adding to it changes this AdInfo; AdItem2.getActionText reads its
     * first entry.
     */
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

    /** Milliseconds the ad must stay on screen before its exposure counts; 0 at once. */
    public int getExposeDelay() {
        return exposeDelay;
    }

    /** When a reward video counts as shown: 0 on its first frames, 1 likewise with a show report, 2 on start, 3 on first draw. */
    public int getExposeMode() {
        return exposeMode;
    }

    public boolean isMute() {
        return mute;
    }

    /** Bit switches of the ad's behaviour (see AppInstallUtil.getSwitchValue). */
    public int getSwitchFlags() {
        return switchFlags;
    }

    /** The share of the video, in percent, after which it may be closed. */
    public int getSkipPercent() {
        return skipPercent;
    }

    /** Every how many progress updates a stalled video is looked for. */
    public int getCheckInterval() {
        return checkInterval;
    }

    public int getCloseDelay() {
        return closeDelay;
    }

    /** Seconds of video after which the reward is given. */
    public int getRewardTime() {
        return rewardTime;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    /** 1: an interactive end card. */
    public int getEndCardType() {
        return endCardType;
    }

    public int getEndCardStyle() {
        return endCardStyle;
    }

    /** Seconds the native end card shows before the web one. */
    public int getEndCardDelay() {
        return endCardDelay;
    }

    /** The interactive end card's settings (JSON), or "". */
    public String getEndCardConfig() {
        return endCardConfig;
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

    public String getDescription() {
        return description;
    }

    /** Which text a template's rich text shows: 1 title, 2 subtitle, 3 the ad's description, 4 the other text. */
    public int getTextType() {
        return textType;
    }
}
