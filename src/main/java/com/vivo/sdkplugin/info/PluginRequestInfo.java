/*
 * Carries the fields of one plugin request and converts them to and from a string map. toMap
 * writes each non-empty field under a decoded key, joining the tags into one string, and fromMap
 * reads the keys back, skipping empty values so that fields already set on the passed object
 * survive. resolvePluginName and resolveExtraInfo prefer the OrderParams registered in
 * PluginInfoCache under pluginId, and fall back to this object's own fields.
 */
package com.vivo.sdkplugin.info;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.text.decode.StringDecoder;

public class PluginRequestInfo {
    public String callerPackage;
    public String packageName;

    public String pluginId;

    public String imei;

    public String appVersion;

    public String deviceId;

    public String channelId;

    /**
     * toMap sends this as one joined string and fromMap rebuilds it by splitting, so tags that are
     * empty are lost on the way.
     */
    public ArrayList<String> tagList;

    public String sdkVersion;

    public String pluginName;

    public String extraInfo;

    public String token;

    public String adSource;

    public void setToken(String token) {
        this.token = token;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setCallerPackage(String callerPackage) {
        this.callerPackage = callerPackage;
    }
    public String getCallerPackage() {
        return callerPackage;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Null or empty input is ignored, so an existing sdkVersion is kept rather than cleared; the
     * other setters store any value, null included.
     */
    public void setSdkVersion(String sdkVersion) {
        if (TextUtils.isEmpty(sdkVersion)) {
            return;
        }

        this.sdkVersion = sdkVersion;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setExtraInfo(String val) {
        this.extraInfo = val;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    /**
     * Fills the caller's map instead of returning a new one; empty fields are skipped, so any
     * entry already under that key stays as it was, while a later put under an equal key replaces
     * an earlier one.
     */
    public void toMap(Map<String, String> map) {
        if (!TextUtils.isEmpty(this.packageName)) {
            map.put(StringDecoder.decode(new byte[]{}, 216), this.packageName);
        }
        if (!TextUtils.isEmpty(this.pluginId)) {
            map.put(StringDecoder.decode(new byte[]{}, 50), this.pluginId);
        }
        if (!TextUtils.isEmpty(this.imei)) {
            map.put(StringDecoder.decode(new byte[]{}, 18), this.imei);
        }
        if (!TextUtils.isEmpty(this.channelId)) {
            map.put(StringDecoder.decode(new byte[]{}, 216), this.channelId);
        }
        if (!TextUtils.isEmpty(this.pluginName)) {
            map.put(StringDecoder.decode(new byte[]{}, 203), this.pluginName);
        }
        if (!TextUtils.isEmpty(this.sdkVersion)) {
            map.put(StringDecoder.decode(new byte[]{}, 206), this.sdkVersion);
        }
        if (!TextUtils.isEmpty(this.extraInfo)) {
            map.put(StringDecoder.decode(new byte[]{}, 132), this.extraInfo);
        }
        if (!TextUtils.isEmpty(this.token)) {
            map.put(StringDecoder.decode(new byte[]{}, 123), this.token);
        }
        if (!TextUtils.isEmpty(this.adSource)) {
            map.put(StringDecoder.decode(new byte[]{}, 246), this.adSource);
        }
        if (!TextUtils.isEmpty(this.appVersion)) {
            map.put(StringDecoder.decode(new byte[]{}, 18), this.appVersion);
        }
        if (!TextUtils.isEmpty(this.deviceId)) {
            map.put(StringDecoder.decode(new byte[]{}, 220), this.deviceId);
        }
        // joinTags returns null for a null or empty list and an empty string when every tag is
        // empty; both cases are skipped.
        String joinTag = joinTags(this.tagList);
        if (!TextUtils.isEmpty(joinTag)) {
            map.put(StringDecoder.decode(new byte[]{}, 104), joinTag);
        }

        if (!TextUtils.isEmpty(callerPackage)) {
            map.put(StringDecoder.decode(new byte[]{}, 72), callerPackage);
        }
    }

    /**
     * Gives the registered params' name when pluginId is set, a registration exists and its name
     * is non-empty; otherwise this object's own pluginName, which may be null.
     */
    public String resolvePluginName() {
        if (!TextUtils.isEmpty(pluginId)) {
            OrderParams orderParams =
                    PluginInfoCache.getInstance().getPlugin(pluginId);
            if (orderParams != null) {
                String name =  orderParams.getPluginName();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        }

        return pluginName;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public String getPluginId() {
        return pluginId;
    }

    /**
     * Unlike resolvePluginName, a registered OrderParams wins even if its extra info is empty; the
     * local extraInfo is used only when pluginId is empty or nothing is registered under it.
     */
    public String resolveExtraInfo() {
        if (!TextUtils.isEmpty(pluginId)) {
            OrderParams orderParams =
                    PluginInfoCache.getInstance().getPlugin(pluginId);
            if (orderParams != null) {
                return  orderParams.resolveExtraInfo();
            }
        }
        return extraInfo;
    }

    /**
     * Writes into the given info, so keys that are absent or empty leave that field untouched, and
     * a null or empty map changes nothing; info must be non-null whenever the map has entries.
     */
    public static void fromMap(Map<String, String> map, PluginRequestInfo info) {
        if (map != null && map.size() > 0) {
            String val = map.get(StringDecoder.decode(new byte[]{}, 107));
            if (!TextUtils.isEmpty(val)) {
                info.setPackageName(val);
            }
            val = map.get(StringDecoder.decode(new byte[]{}, 180));
            if (!TextUtils.isEmpty(val)) {
                info.setPluginId(val);
            }
            val = map.get(StringDecoder.decode(new byte[]{}, 49));
            if (!TextUtils.isEmpty(val)) {
                info.setImei(val);
            }
            val = map.get(StringDecoder.decode(new byte[]{}, 119));
            if (!TextUtils.isEmpty(val)) {
                info.setChannelId(val);
            }
            val = map.get(StringDecoder.decode(new byte[]{}, 180));
            if (!TextUtils.isEmpty(val)) {
                info.setPluginName(val);
            }
            val = map.get(StringDecoder.decode(new byte[]{}, 39));
            if (!TextUtils.isEmpty(val)) {
                info.setSdkVersion(val);
            }
            val = map.get(StringDecoder.decode(new byte[]{}, 36));
            if (!TextUtils.isEmpty(val)) {
                info.setExtraInfo(val);
            }
            val = map.get(StringDecoder.decode(new byte[]{}, 64));
            if (!TextUtils.isEmpty(val)) {
                info.setToken(val);
            }
            val = map.get(StringDecoder.decode(new byte[]{}, 236));
            if (!TextUtils.isEmpty(val)) {
                info.setAdSource(val);
            }

            val = map.get(StringDecoder.decode(new byte[]{}, 180));
            if (!TextUtils.isEmpty(val)) {
                info.setAppVersion(val);
            }
            val = map.get(StringDecoder.decode(new byte[]{}, 30));
            if (!TextUtils.isEmpty(val)) {
                info.setDeviceId(val);
            }
            val = map.get(StringDecoder.decode(new byte[]{}, 193));
            if (!TextUtils.isEmpty(val)) {
                // tagList is replaced only by a list holding at least one non-empty tag.
                ArrayList<String> tagsList = splitTags(val);
                if (tagsList != null && tagsList.size() > 0) {
                    info.setTagList(tagsList);
                }
            }
            val = map.get(StringDecoder.decode(new byte[]{}, 199));
            if (!TextUtils.isEmpty(val)) {
                info.setCallerPackage(val);
            }
        }
    }

    /**
     * Each non-empty tag is followed by the separator, so the result ends with one: for [a, "", b]
     * the output is a, separator, b, separator.
     */
    private static String joinTags(ArrayList<String> tags) {
        if (tags != null && tags.size() > 0) {
            StringBuilder sb = new StringBuilder();

            for (String tag : tags) {
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                sb.append(tag);
                sb.append(StringDecoder.decode(new byte[]{}, 236));
            }

            return sb.toString();
        }

        return null;
    }

    /**
     * Returns null for empty input; otherwise a list that may be empty, never null.
     */
    private static ArrayList<String> splitTags(String tags) {
        if (TextUtils.isEmpty(tags)) {
            return null;
        }

        ArrayList<String> list = new ArrayList<>();
        // String.split reads the separator as a regular expression and drops trailing empty
        // strings; empty pieces elsewhere are filtered out below.
        String[] splitTags = tags.split(StringDecoder.decode(new byte[]{}, 235));
        if (splitTags != null && splitTags.length > 0) {
            for (String tag : splitTags) {
                if (!TextUtils.isEmpty(tag)) {
                    list.add(tag);
                }
            }
        }
        return list;
    }
}
