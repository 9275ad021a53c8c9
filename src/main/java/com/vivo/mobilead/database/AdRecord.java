/*
 * Mutable record for one ad: its URL, two ids, creation time, status, priority, display text,
 * local file path and attached material. The six-argument constructor takes every stored value.
 * The short one stamps the current time and sets status 1, priority 0 and adId -1. getCode takes a
 * short code out of the URL and keeps it in a field. The static applyParams merges a map of
 * parameters into a URL string.
 */
package com.vivo.mobilead.database;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdTaskManager;
import com.vivo.mobilead.model.material.AdMaterial;

import java.util.Iterator;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.assets.loader.Logger;

/**
 * 广告记录的实体类
 */
public class AdRecord {
    private long adId;
    private String url;
    private String adId2;
    private String title;
    private String content;
    private String imageUrl;
    private String localPath;
    private int adType;
    private long createTime;
    private int status;
    private int priority;
    private int retryTimes = 0;
    private String code;
    private boolean enabled = true;
    private String desc;
    private String name;
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getCode() {
        // Only recomputes when the URL is non-empty and contains the decoded token. Otherwise it
        // returns the last stored code, which is null until a match has been seen.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder2.decode(new byte[]{}, 145))) {
            String marker = StringDecoder.decodeString(new byte[]{}, 37);
            // The code is at most three characters, starting six characters after the marker.
            int begin = url.indexOf(marker) + 6;
            int end = begin + 3;
            // Here end > length - 1 means end reaches past the last index. For a URL of length 18
            // with begin 16, end 19 exceeds 17, so substring(16) returns only the last two
            // characters instead of throwing.
            if (end > url.length() - 1) {
                code = url.substring(begin);
            } else {
                code = url.substring(begin, end);
            }
            String tag = StringDecoder.decodeString(new byte[]{}, 124);
            String prefix = StringDecoder2.decode(new byte[]{}, 235);
            Logger.debug(tag, (prefix + code));
        }

        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getStatus() {
        return status;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPriority() {
        return priority;
    }

    public long getAdId() {
        return adId;
    }

    public String getDesc() {
        // Returns "" for a null or empty desc, so callers never get null here, unlike the other
        // string getters.
        return TextUtils.isEmpty(desc) ? "" : desc;
    }

    public AdRecord(String url, String adId2, long createTime, int status, int priority, long adId) {
        this.url = url;
        this.adId2 = adId2;
        this.createTime = createTime;
        this.status = status;
        this.priority = priority;
        this.adId = adId;
    }

    private AdMaterial material;

    /**
     * Fills in defaults for a newly created record. The adId of -1 stands apart from ids assigned
     * later through setAdId.
     */
    public AdRecord(String url, String adId2) {
        this.url = url;
        this.adId2 = adId2;
        this.createTime = System.currentTimeMillis();
        this.status = 1;
        this.priority = 0;
        this.adId = -1;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Labels come from decoded strings, and null fields print as "null" through
        // StringBuilder.append. material, enabled, name, position and localPath are left out of
        // the text.
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(new byte[]{}, 87));
        sb.append(adId);
        sb.append(StringDecoder.decodeString(new byte[]{}, 88));
        sb.append(url);
        sb.append(StringDecoder.decodeString(new byte[]{}, 100));
        sb.append(createTime);
        sb.append(StringDecoder.decodeString(new byte[]{}, 179));
        sb.append(status);
        sb.append(StringDecoder.decodeString(new byte[]{}, 172));
        sb.append(priority);
        sb.append(StringDecoder.decodeString(new byte[]{}, 238));
        sb.append(adId2);
        sb.append(StringDecoder.decodeString(new byte[]{}, 10));
        sb.append(title);
        sb.append(StringDecoder2.decode(new byte[]{}, 238));
        sb.append(content);
        sb.append(StringDecoder2.decode(new byte[]{}, 180));
        sb.append(imageUrl);
        sb.append(StringDecoder2.decode(new byte[]{}, 244));
        sb.append(adType);
        sb.append(StringDecoder2.decode(new byte[]{}, 13));
        sb.append(retryTimes);
        sb.append(StringDecoder.decodeString(new byte[]{}, 94));
        sb.append(code);
        sb.append(StringDecoder2.decode(new byte[]{}, 238));
        sb.append(desc);
        sb.append(StringDecoder.decodeString(new byte[]{}, 8));
        return sb.toString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String c) {
        this.content = c;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getAdType() {
        return adType;
    }

    public void setMaterial(AdMaterial material) {
        this.material = material;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public String getAdId2() {
        return adId2;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A null map returns the input unchanged and skips the log line. Entries with a null or empty
     * value are skipped. Each putParam call gets the string produced by the one before it, so the
     * keys are applied in the map's key iteration order onto a growing result.
     */
    public static String applyParams(String original, Map<String, String> params) {
        if (params == null) {
            return original;
        } else {
            Iterator<String> iterator = params.keySet().iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    original = AdTaskManager.putParam(original, key, value);
                }
            }

            String tag = StringDecoder.decodeString(new byte[]{}, 40);
            String message = StringDecoder2.decode(new byte[]{}, 68);
            Logger.debugWithStack(tag, message + original);
            return original;
        }
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
