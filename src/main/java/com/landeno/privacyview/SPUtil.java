/*
 * Stores the privacy dialog's values in the private "privacy_view" preferences file, picking the
 * typed getter or setter from the runtime type of the default or value. Other types, such as
 * Double, are stored as their toString text. Writes go through apply, which saves them in the
 * background.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.content.SharedPreferences;

/** The privacy dialog's stored values: each read and written as the type of its default. */
public class SPUtil {
    private static final String FILE = "privacy_view";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        // A key written as an Integer must be read with an Integer default; reading it with a Long
        // default makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // A null default reads the key as a String, so a key stored as a Boolean would throw here.
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
