package com.vivo.ad.model;

import org.json.JSONObject;

/** The app an ad advertises: package, title, icon, APK address and version. */
public class AdItem3 {
    private final String packageName;
    private final String appTitle;
    private final String iconUrl;
    private final String downloadUrl;
    private final int versionCode;

    public AdItem3(JSONObject json) {
        packageName = json.optString("packageName");
        appTitle = json.optString("appTitle");
        iconUrl = json.optString("iconUrl");
        downloadUrl = json.optString("downloadUrl");
        versionCode = json.optInt("versionCode");
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
