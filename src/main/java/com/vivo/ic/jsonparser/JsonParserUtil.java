/*
 * Null-tolerant readers over org.json: a null object gives 0 or null instead of throwing.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads a value by key; a missing key or a value of another type gives 0 or null. */
public class JsonParserUtil {

    public static int getInt(String key, JSONObject json) {
        return json == null ? 0 : json.optInt(key);
    }

    public static String getString(String key, JSONObject json) {
        // isNull is checked first because optString would turn a JSON null into the text null.
        return json == null || json.isNull(key) ? null : json.optString(key, null);
    }

    public static JSONObject getObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static float getFloat(String key, JSONObject json) {
        // Missing or non-numeric values give 0; the double is narrowed to float, so 0.1 reads back
        // as the nearest float value.
        return json == null ? 0 : (float) json.optDouble(key, 0);
    }
}
