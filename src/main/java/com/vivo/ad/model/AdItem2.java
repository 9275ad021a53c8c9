/*
 * Parses one server ad from JSON in its constructor. Each nested object becomes its model type, or
 * null when its key is absent, and plain keys fall back to org.json defaults. The inherited title,
 * description and icon getters are answered from the material and the app info rather than
 * AdItem's own fields, so a server ad and a feedback reason share the AdItem interface. Most state
 * is final. Only the ad id, the render flag and the show and expose times can change later,
 * through setters.
 */
package com.vivo.ad.model;

import com.vivo.mobilead.model.material.AdMaterial;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One ad as the ad server sends it: its id, its material, its display info and the app it advertises. */
public class AdItem2 extends AdItem {
    private String adId;
    private final AdMaterial material;
    private final AdInfo adInfo;
    private final AdItem3 appInfo;
    private final BidInfo bidInfo;
    private final ArrayList<AdItem> feedbackItems;
    /**
     * rendered, showTime and exposeTime are not set by the constructor; they stay false and 0
     * until their setters are called.
     */
    private boolean rendered;
    private final String advertiserId;
    private final JumpInfo jumpInfo;
    private final WebConfig webConfig;
    private final InteractInfo interactInfo;
    private final String smartH5Url;
    private final boolean webClientParam;
    private final int adStyle;
    /**
     * adLogoUrl and adMarkText each have two getters that return the same field.
     */
    private final String adLogoUrl;
    private final String adMarkText;
    private final String adSource;
    private final List<String> videoList;
    private final AdItem3 secondaryAppInfo;
    private final AdItem3 fallbackAppInfo;
    private final boolean showAppScore;
    private final WidgetConfig interactiveWidget;
    private final WidgetConfig closeWidget;
    private final String requestId;
    private final String endPageUrl;
    private final AdImageInfo videoInfo;
    private final AdImageInfo imageInfo;
    private final String backgroundUrl;
    private final int materialType;
    private final boolean useImageLoader;
    private final JSONObject template;
    private long showTime;
    private long exposeTime;

    /** Ad styles: what the ad leads to (an app to download, a quick app, an app to book before release). */
    public static final int STYLE_APP = 2;
    public static final int STYLE_QUICK_APP = 8;
    public static final int STYLE_APPOINTMENT = 12;

    public AdItem2(JSONObject json) {
        adId = json.optString("adId");
        // One variable is reused for each nested object. optJSONObject returns null for a missing
        // or non-object value, and the ternary turns that into a null field instead of a failed
        // constructor.
        JSONObject part = json.optJSONObject("material");
        material = part == null ? null : new AdMaterial(part);
        part = json.optJSONObject("adInfo");
        adInfo = part == null ? null : new AdInfo(part);
        part = json.optJSONObject("appInfo");
        appInfo = part == null ? null : new AdItem3(part);
        part = json.optJSONObject("bidInfo");
        bidInfo = part == null ? null : new BidInfo(part);
        // Feedback reasons reuse AdItem.listOf, so a missing array gives null rather than an empty
        // list.
        feedbackItems = AdItem.listOf(json.optJSONArray("feedbackItems"));
        advertiserId = json.optString("advertiserId");
        part = json.optJSONObject("jumpInfo");
        jumpInfo = part == null ? null : new JumpInfo(part);
        part = json.optJSONObject("webConfig");
        webConfig = part == null ? null : new WebConfig(part);
        part = json.optJSONObject("interactInfo");
        interactInfo = part == null ? null : new InteractInfo(part);
        smartH5Url = json.optString("smartH5Url");
        webClientParam = json.optBoolean("webClientParam");
        // A missing adStyle gives 0, which matches none of the STYLE constants.
        adStyle = json.optInt("adStyle");
        adLogoUrl = json.optString("adLogoUrl");
        adMarkText = json.optString("adMarkText");
        adSource = json.optString("adSource");
        // Unlike the other collections, videoList is never null: it is created before the JSON is
        // read and stays empty when there is no videoList array.
        videoList = new ArrayList<>();
        JSONArray videos = json.optJSONArray("videoList");
        // The null check sits in the loop condition, so a missing array skips the loop; optString
        // turns each entry into its text.
        for (int i = 0; videos != null && i < videos.length(); i++) {
            videoList.add(videos.optString(i));
        }
        part = json.optJSONObject("secondaryAppInfo");
        // Secondary and fallback app info are parsed like appInfo, and each is null when its key
        // is absent.
        secondaryAppInfo = part == null ? null : new AdItem3(part);
        part = json.optJSONObject("fallbackAppInfo");
        fallbackAppInfo = part == null ? null : new AdItem3(part);
        showAppScore = json.optBoolean("showAppScore");
        part = json.optJSONObject("interactiveWidget");
        interactiveWidget = part == null ? null : new WidgetConfig(part);
        part = json.optJSONObject("closeWidget");
        closeWidget = part == null ? null : new WidgetConfig(part);
        requestId = json.optString("requestId");
        endPageUrl = json.optString("endPageUrl");
        // The ad's video and image come from the keys "video" and "image" but share the
        // AdImageInfo type.
        part = json.optJSONObject("video");
        videoInfo = part == null ? null : new AdImageInfo(part);
        part = json.optJSONObject("image");
        imageInfo = part == null ? null : new AdImageInfo(part);
        backgroundUrl = json.optString("backgroundUrl");
        materialType = json.optInt("materialType");
        useImageLoader = json.optBoolean("useImageLoader");
        // The template is kept as raw JSON and is not parsed here.
        template = json.optJSONObject("template");
    }

    public String getAdId() {
        return adId;
    }

    /**
     * This is the only setter that changes parsed data: later getAdId calls return the new id
     * instead of the server's.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /** The ad's display settings (buttons, sensor); the same as {@link #getAdInfo()}. */
    public AdInfo getAdConfig() {
        return adInfo;
    }

    public AdItem3 getAppInfo() {
        return appInfo;
    }

    public BidInfo getBidInfo() {
        return bidInfo;
    }

    /** The reasons a user can give when this ad is unwanted, or null. */
    public ArrayList<AdItem> getFeedbackItems() {
        return feedbackItems;
    }

    @Override
    public String getTitle() {
        // Title and description come from the material, so they are null, not empty strings, when
        // the JSON had no material object.
        return material == null ? null : material.getTitle();
    }

    @Override
    public String getDescription() {
        return material == null ? null : material.getSummary();
    }

    @Override
    public String getIconUrl() {
        // The icon is the advertised app's, so the result is null without an appInfo object.
        return appInfo == null ? null : appInfo.getIconUrl();
    }

    /** The text of the ad's first button, or null. */
    public String getActionText() {
        // The result is null both when there is no adInfo and when its button list is empty, so
        // get(0) never runs on an empty list.
        return adInfo == null || adInfo.getButtons().isEmpty() ? null : adInfo.getButtons().get(0).getText();
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    /** How a click on the ad jumps, or null. */
    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }

    /** How the ad's H5 page runs, or null. */
    public WebConfig getWebConfig() {
        return webConfig;
    }

    /** The ad's interactive H5 page, or null. */
    public InteractInfo getInteractInfo() {
        return interactInfo;
    }

    /** The ad's "smart" H5 page (an end page the SDK shows in its own web view), or "". */
    public String getSmartH5Url() {
        return smartH5Url;
    }

    /** Whether the ad's pages may open app links (non-web schemes) in their apps. */
    public boolean getWebClientParam() {
        return webClientParam;
    }

    public int getAdStyle() {
        return adStyle;
    }

    /**
     * Each check compares for exact equality, so an ad is at most one of an app, quick-app or
     * appointment ad.
     */
    public boolean isAppAd() {
        return adStyle == STYLE_APP;
    }

    public boolean isQuickAppAd() {
        return adStyle == STYLE_QUICK_APP;
    }

    public boolean isAppointmentAd() {
        return adStyle == STYLE_APPOINTMENT;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public String getAdMarkText() {
        return adMarkText;
    }

    public String getAdSource() {
        return adSource;
    }

    public List<String> getVideoList() {
        return videoList;
    }

    /** The app of a quick-app ad, or null. */
    public AdItem3 getSecondaryAppInfo() {
        return secondaryAppInfo;
    }

    /** The app of an appointment ad, or null. */
    public AdItem3 getFallbackAppInfo() {
        return fallbackAppInfo;
    }

    public boolean isShowAppScore() {
        return showAppScore;
    }

    public WidgetConfig getInteractiveWidget() {
        return interactiveWidget;
    }

    public WidgetConfig getCloseWidget() {
        return closeWidget;
    }

    public String getRequestId() {
        return requestId;
    }

    /** The ad-source logo's address (the reward video names it so). */
    public String getAdLogo() {
        return adLogoUrl;
    }

    /** The ad mark's text (the reward video names it so). */
    public String getAdMark() {
        return adMarkText;
    }

    /** The page opened in place of the end card after the video, or "". */
    public String getEndPageUrl() {
        return endPageUrl;
    }

    /** The ad's video: its address, cover and length; null for an ad without one. */
    public AdImageInfo getVideoInfo() {
        return videoInfo;
    }

    /** The ad's main image, or null. */
    public AdImageInfo getImageInfo() {
        return imageInfo;
    }

    /** The end card's own background image, or "" to use the ad's image blurred. */
    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    /** The kind of the ad's material (2, 8 and 12 have a main image to blur behind the end card). */
    public int getMaterialType() {
        return materialType;
    }

    /** Whether the ad's image is fetched through the image loader rather than read from the disk cache. */
    public boolean useImageLoader() {
        return useImageLoader;
    }

    /** The template the ad is shown with (a tree of views; see AdTemplate), or null. */
    public JSONObject getTemplate() {
        return template;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setExposeTime(long exposeTime) {
        this.exposeTime = exposeTime;
    }

    /** How a user interacts with the ad, as its display info says. */
    public int getInteractionType() {
        // Falls back to 0 when there is no adInfo, the same value a missing interactType key
        // gives.
        return adInfo == null ? 0 : adInfo.getInteractType();
    }

    /**
     * Only written here; the flag is not part of the parsed JSON.
     */
    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }
}
