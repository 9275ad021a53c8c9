package com.config;

import app.config3.ConfigManager;

/** The app's config values by key ("" when a key is not set), read through the config manager. */
public class ConfigReader {
    public static String getString(String key) {
        return ConfigManager.getShared().getString(key, "");
    }

    public static String readConfigString(String key) {
        return getString(key);
    }
}
