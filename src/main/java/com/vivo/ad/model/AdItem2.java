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
    public String getIconUrl() {
        return appInfo == null ? null : appInfo.getIconUrl();
    }

    /** The text of the ad's first button, or null. */
    public String getActionText() {
        return adInfo == null || adInfo.getButtons().isEmpty() ? null : adInfo.getButtons().get(0).getText();
    }
}
