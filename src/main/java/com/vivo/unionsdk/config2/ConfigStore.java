/*
 * A lazily created singleton over the "union_plugins" prefs file, where each ConfigItem is stored
 * as JSON under its key. Every lookup parses all stored entries and skips those fromJson cannot
 * read, so its cost grows with the number of items.
 */
package com.vivo.unionsdk.config2;

import android.content.Context;
import android.content.SharedPreferences;

/** The plug-in configs the SDK has fetched, each kept as JSON under its key. */
public class ConfigStore {
    private static ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_plugins", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public void save(ConfigItem item) {
        // Saving an item whose key is already present replaces the earlier one.
        prefs.edit().putString(item.key, ConfigItem.toJson(item)).apply();
    }

    public boolean hasItem(String name) {
        // Matches on the item's name, not on the prefs key it is stored under; a null name never
        // matches.
        for (Object value : prefs.getAll().values()) {
            ConfigItem item = ConfigItem.fromJson(String.valueOf(value));
            if (item != null && name != null && name.equals(item.name)) {
                return true;
            }
        }
        return false;
    }

    /** The newest config of all. */
    public ConfigItem getLatestItem() {
        return newest(false);
    }

    /** The newest config whose plug-in is installed and enabled. */
    public ConfigItem getCurrentConfig() {
        return newest(true);
    }

    private ConfigItem newest(boolean enabledOnly) {
        ConfigItem best = null;
        for (Object value : prefs.getAll().values()) {
            ConfigItem item = ConfigItem.fromJson(String.valueOf(value));
            // Keeps whichever item compares greater than the best so far, so the result follows
            // ConfigItem's ordering. With no readable item, or no enabled one when enabledOnly is
            // set, the result is null.
            if (item != null && (!enabledOnly || item.enabled) && item.compareTo(best) > 0) {
                best = item;
            }
        }
        return best;
    }
}
