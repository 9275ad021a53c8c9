package com.vivo.ad.model;

import com.vivo.mobilead.model.material.AdMaterial;

import org.json.JSONObject;

import java.util.ArrayList;

/** One ad as the ad server sends it: its id, its material, its display info and the app it advertises. */
public class AdItem2 extends AdItem {
    private String adId;
    private final AdMaterial material;
    private final AdInfo adInfo;
    private final AdItem3 appInfo;
    private final BidInfo bidInfo;
    private final ArrayList<AdItem> feedbackItems;
    private final String requestId;
    private final String adLogo;
    private final String adMark;
    private final int adStyle;
    private final String endPageUrl;
    private final AdImageInfo videoInfo;
    private final AdImageInfo imageInfo;
    private final String backgroundUrl;
    private final int materialType;
    private final boolean useImageLoader;
    private final JSONObject template;
    private long showTime;
    private long exposeTime;

    public AdItem2(JSONObject json) {
        adId = json.optString("adId");
        JSONObject part = json.optJSONObject("material");
        material = part == null ? null : new AdMaterial(part);
        part = json.optJSONObject("adInfo");
        adInfo = part == null ? null : new AdInfo(part);
        part = json.optJSONObject("appInfo");
        appInfo = part == null ? null : new AdItem3(part);
        part = json.optJSONObject("bidInfo");
        bidInfo = part == null ? null : new BidInfo(part);
        feedbackItems = AdItem.listOf(json.optJSONArray("feedbackItems"));
        requestId = json.optString("requestId");
        adLogo = json.optString("adLogo");
        adMark = json.optString("adMark");
        adStyle = json.optInt("adStyle");
        endPageUrl = json.optString("endPageUrl");
        part = json.optJSONObject("video");
        videoInfo = part == null ? null : new AdImageInfo(part);
        part = json.optJSONObject("image");
        imageInfo = part == null ? null : new AdImageInfo(part);
        backgroundUrl = json.optString("backgroundUrl");
        materialType = json.optInt("materialType");
        useImageLoader = json.optBoolean("useImageLoader");
        template = json.optJSONObject("template");
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public AdInfo getAdInfo() {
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
        return material == null ? null : material.getTitle();
    }

    @Override
    public String getDescription() {
        return material == null ? null : material.getSummary();
    }

    @Override
    public String getIconUrl() {
        return appInfo == null ? null : appInfo.getIconUrl();
    }

    /** The text of the ad's first button, or null. */
    public String getActionText() {
        return adInfo == null || adInfo.getButtons().isEmpty() ? null : adInfo.getButtons().get(0).getText();
    }

    public String getRequestId() {
        return requestId;
    }

    /** The address of the ad-source logo shown on the ad, or "". */
    public String getAdLogo() {
        return adLogo;
    }

    /** The ad mark's text shown on the ad, or "". */
    public String getAdMark() {
        return adMark;
    }

    /** How the ad is made up (9: a video ad). */
    public int getAdStyle() {
        return adStyle;
    }

    /** The page opened in place of the end card after the video, or "". */
    public String getEndPageUrl() {
        return endPageUrl;
    }

    /** The ad's video: its address, cover and length; null for an ad without one. */
    public AdImageInfo getVideoInfo() {
        return videoInfo;
    }

    /** Whether the ad advertises an app to download (style 2). */
    public boolean isAppAd() {
        return adStyle == 2;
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
}
