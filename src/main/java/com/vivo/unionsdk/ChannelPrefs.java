/*
 * Lazily creates one shared wrapper over the private union_channel preferences file, opened
 * through the application context so that no activity is kept. Writes use apply, so they land in
 * memory at once and reach disk in the background. Boolean flags live under keys prefixed with
 * flag_, which keeps them apart from the channel, state, check time and uuid keys.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored channel, device flags and config times. */
public class ChannelPrefs {
    private static final String PREFS = "union_channel";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_CHANNEL_STATE = "channel_state";
    private static final String KEY_CONFIG_CHECK = "config_check_time";
    private static final String KEY_UUID = "uuid";
    private static final String FLAG_PREFIX = "flag_";
    private static ChannelPrefs instance;
    private final SharedPreferences prefs;

    private ChannelPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls still share one instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized ChannelPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelPrefs(context);
        }
        return instance;
    }

    public void putFlag(String key, boolean value) {
        // putFlag("x", true) stores the value under flag_x, which is the key checkFlag("x", ...)
        // reads.
        prefs.edit().putBoolean(FLAG_PREFIX + key, value).apply();
    }

    /**
     * Same as putFlag, under the same prefixed key.
     */
    public void save(String key, boolean value) {
        putFlag(key, value);
    }

    public boolean checkFlag(String key, boolean defaultValue) {
        return prefs.getBoolean(FLAG_PREFIX + key, defaultValue);
    }

    public String getChannel() {
        // Null until a channel is saved; the read state and the config check time likewise default
        // to 0.
        return prefs.getString(KEY_CHANNEL, null);
    }

    public void saveChannel(String channel) {
        prefs.edit().putString(KEY_CHANNEL, channel).apply();
    }

    public int getReadState() {
        return prefs.getInt(KEY_CHANNEL_STATE, 0);
    }

    public void setChannelState(int state) {
        prefs.edit().putInt(KEY_CHANNEL_STATE, state).apply();
    }

    public long getLastConfigCheckTime() {
        return prefs.getLong(KEY_CONFIG_CHECK, 0L);
    }

    public void setLastConfigCheckTime(long time) {
        prefs.edit().putLong(KEY_CONFIG_CHECK, time).apply();
    }

    public String getUuid() {
        return prefs.getString(KEY_UUID, null);
    }

    public void setUuid(String uuid) {
        prefs.edit().putString(KEY_UUID, uuid).apply();
    }
}
