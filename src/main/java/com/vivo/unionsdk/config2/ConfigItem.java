/*
 * Holds one stored config entry and converts it to and from a JSON string. toJson writes seven
 * fields and fromJson reads seven fields back, and items are ordered by version alone through
 * compareTo.
 */
package com.vivo.unionsdk.config2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

/**
 * 每个配置组件包含的内容
 */
public class ConfigItem implements Comparable<ConfigItem> {
    public String key;
    public int version;
    public int type;

    public String url;
    public String name;

    public int flags;

    // 允许更新配置
    public boolean enabled;

    @Override
    public int compareTo(ConfigItem iitem) {
        // A null argument counts as older, so a non-null item always compares greater than null.
        if (iitem == null) {
            // 认为当前对象比较新
            return 1;
        }

        // The sign carries the order: version 5 against 3 gives 2, so this item is newer; equal
        // versions give 0 whatever the name or key.
        return (this.version - iitem.version);
    }

    /**
     * Any failure inside the try, including a null item, returns an empty string instead of
     * throwing, so an empty result means the conversion failed.
     */
    public static String toJson(ConfigItem item) {
        JSONObject jobject;
        try {
            jobject = new JSONObject();
            jobject.put(StringDecoder2.decode(new byte[]{}, 31),
                    item.key);
            jobject.put(StringDecoder.decodeString(new byte[]{}, 250), item.version);
            jobject.put(StringDecoder.decodeString(new byte[]{}, 186), item.flags);
            jobject.put(StringDecoder2.decode(new byte[]{}, 67),
                    item.url);
            jobject.put(StringDecoder.decodeString(new byte[]{}, 72), item.name);
            jobject.put(StringDecoder2.decode(new byte[]{}, 43),
                    item.type);
            jobject.put(StringDecoder.decodeString(new byte[]{}, 61), item.enabled);
        } catch (Exception e) {
            return "";
        }
        return jobject.toString();
    }

    @Override
    public String toString() {
        // Wraps the toJson output between two fixed strings; a failed conversion leaves only the
        // two wrappers.
        return StringDecoder.decodeString(new byte[]{}, 127) + ConfigItem.toJson(this) + StringDecoder2.decode(new byte[]{}, 135);
    }

    /**
     * Uses the strict JSONObject getters, which throw on a missing key or wrong type, so any such
     * problem or malformed JSON returns null rather than a partly filled item.
     */
    public static ConfigItem fromJson(String json) {

        try {
            ConfigItem item = new ConfigItem();
            JSONObject jo = new JSONObject(json);
            item.key = jo.getString(StringDecoder2.decode(new byte[]{}, 252));
            item.version = jo.getInt(StringDecoder.decodeString(new byte[]{}, 136));
            item.flags = jo.getInt(StringDecoder2.decode(new byte[]{}, 228));
            item.url = jo.getString(StringDecoder.decodeString(new byte[]{}, 62));
            item.name = jo.getString(StringDecoder.decodeString(new byte[]{}, 183));
            item.type = jo.getInt(StringDecoder2.decode(new byte[]{}, 176));
            item.enabled = jo.getBoolean(StringDecoder2.decode(new byte[]{}, 121));
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
