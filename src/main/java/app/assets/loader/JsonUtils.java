/*
 * Reads one field from a JSONObject and tolerates a null object.
 */
package app.assets.loader;

import org.json.JSONObject;

/** Reads a JSON field, giving the default when the object or the field is missing. */
public class JsonUtils {

    public static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
        // A JSON null counts as missing; without this check, optString would give the text "null".
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        // optInt also gives the default when the field is missing or not numeric.
        return json.optInt(key, defaultValue);
    }
}
