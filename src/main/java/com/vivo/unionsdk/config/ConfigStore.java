/*
 * A thin SharedPreferences wrapper; the public constructor uses the "union_config" file, while
 * subclasses can choose their own file name through the protected constructor.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The remote config's values, kept in the app's private prefs. */
public class ConfigStore {
    private final SharedPreferences prefs;

    public ConfigStore(Context context) {
        this(context, "union_config");
    }

    protected ConfigStore(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putAll(Map<String, String> values) {
        // All entries go into one editor and one apply, so they are written as a single batch
        // rather than key by key.
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
