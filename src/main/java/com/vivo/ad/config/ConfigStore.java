/*
 * Persists ad-config values in SharedPreferences: a request id, its timestamps, and two age limits
 * in seconds that IdentifierCache compares against elapsed time. Each getter reads one key and
 * falls back to a built-in default. Each setter writes through apply(), so the in-memory values
 * change at once and the disk write happens later.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ConfigStore {

    @NonNull
    private SharedPreferences prefs;

    private ConfigStore(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * A null preferences argument falls back to the process-wide instance from PrefsProvider, so
     * callers can pass their own preferences or use the shared one.
     */
    public static ConfigStore create(Context context, @Nullable SharedPreferences preferences) {
        if (preferences == null) {
            preferences = PrefsProvider.getPreferences(context);
        }
        return new ConfigStore(preferences);
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public long getRefreshInterval() {
        // The default is 4*60*60 = 14400 seconds, which is four hours when no value is stored.
        return getPrefs().getLong(StringDecoder2.decode(new byte[]{}, 254), 4 *60*60);
    }

    @Nullable
    public String getId() {
        return getPrefs().getString(StringDecoder.decode(new byte[]{}, 218), null);
    }

    public long getLastUpdateTime() {
        return getPrefs().getLong(StringDecoder.decode(new byte[]{}, 212), 0);
    }

    public void saveTimestamps(long iTime, long aTime) {
        // Non-positive values count as absent (RemoteConfigLoader passes -1 for missing fields),
        // so when neither value is positive no editor is opened.
        if(iTime <=0 && aTime<=0) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        if(iTime > 0) {
            editor.putLong(StringDecoder2.decode(new byte[]{}, 176), iTime);
        }
        if(aTime > 0) {
            editor.putLong(StringDecoder2.decode(new byte[]{}, 247), aTime);
        }
        editor.apply();
    }

    public void setLastUpdateTime(long iTime) {
        getPrefs().edit().putLong(StringDecoder.decode(new byte[]{}, 97), iTime).apply();
    }

    public long getMaxAge() {
        // The default is 8*60*60 = 28800 seconds; IdentifierCache replaces an id whose age exceeds
        // this.
        return getPrefs().getLong(StringDecoder2.decode(new byte[]{}, 2), 8 *60*60);
    }

    /**
     * Both values go through one editor, so the id and its time are applied together.
     */
    public void saveId(String id, long iTime) {
        getPrefs().edit()
                .putString(StringDecoder2.decode(new byte[]{}, 7), id)
                .putLong(StringDecoder2.decode(new byte[]{}, 102), iTime).apply();
    }
}
