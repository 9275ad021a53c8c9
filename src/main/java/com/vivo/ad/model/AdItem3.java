/*
 * Parses an advertised app from one JSON object into final fields set once in the constructor;
 * absent strings become empty strings and absent numbers become 0. Several getters return the same
 * field under different names, so views written against any of those names get one value.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The app an ad advertises: package, title, icon, APK address and version, and what the ad views show of it
 * (developer, version name, size in bytes, score, download count, store it comes from).
 */
public class AdItem3 {
    private final String packageName;
    private final String appTitle;
    private final String iconUrl;
    private final String downloadUrl;
    private final int versionCode;
    private final String developer;
    private final String versionName;
    /**
     * size is read as a long, so byte counts beyond the int range keep their value.
     */
    private final long size;
    private final float score;
    private final String downloadCount;
    private final String source;
    private final String permissions;
    private final int downloadType;
    private final int type;

    public AdItem3(JSONObject json) {
        packageName = json.optString("packageName");
        appTitle = json.optString("appTitle");
        iconUrl = json.optString("iconUrl");
        downloadUrl = json.optString("downloadUrl");
        // versionCode is 0 when the key is absent.
        versionCode = json.optInt("versionCode");
        developer = json.optString("developer");
        versionName = json.optString("versionName");
        size = json.optLong("size");
        // Uses optDouble with 0 as the fallback, narrowed to float. A missing or non-numeric score
        // gives 0, and "4.5" gives 4.5f.
        score = (float) json.optDouble("score", 0);
        // The download count stays as text, so it is shown exactly as the JSON gives it.
        downloadCount = json.optString("downloadCount");
        source = json.optString("source");
        // The permissions are kept as one string and are not split into a list.
        permissions = json.optString("permissions");
        downloadType = json.optInt("downloadType");
        type = json.optInt("type");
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

    // the ad views name the app's title in several ways
    public String getName() {
        return appTitle;
    }

    public String getAppName() {
        return appTitle;
    }

    public String getDisplayName() {
        return appTitle;
    }

    public String getTitle() {
        return appTitle;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * getVersion and getVersionName return the same field.
     */
    public String getVersion() {
        return versionName;
    }

    public long getSize() {
        return size;
    }

    public float getScore() {
        return score;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getSource() {
        return source;
    }

    public String getPermissions() {
        return permissions;
    }

    /** 1: the app is got through the app store's detail page. */
    public int getDownloadType() {
        return downloadType;
    }

    /** The app's kind; 0: the end card shows no blurred image for it. */
    public int getType() {
        return type;
    }
}
