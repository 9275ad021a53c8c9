/*
 * Returns a request id, reusing the stored one while it is young enough and otherwise asking
 * RemoteConfigLoader for a fresh one. Age is measured in seconds against two limits from
 * ConfigStore. Past the refresh interval the stored update time is bumped to now, and past the max
 * age a new id is issued.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class IdentifierCache {
    /**
     * Synchronized on the class so that two concurrent callers cannot both find the id stale and
     * start two requests.
     */
    public static synchronized String getId(Context context, SharedPreferences preferences) {
        ConfigStore store = ConfigStore.create(context, preferences);
        long timestamp = System.currentTimeMillis();
        String id = store.getId();
        long lastTime = store.getLastUpdateTime();
        // abs() keeps the age positive if the clock moved backwards, and the division turns
        // milliseconds into seconds; for example, a gap of 18,000,000 ms gives 18000.
        long dTime = Math.abs(timestamp - lastTime) / 1000L;

        if (!TextUtils.isEmpty(id) && dTime <= store.getMaxAge()) {
            // With the defaults, an age of 18000 s is under the 28800 s max age but over the 14400
            // s refresh interval, so this branch records now as the update time and keeps the id.
            if (dTime > store.getRefreshInterval()) {
                store.setLastUpdateTime(timestamp);
                // The flag check skips building the message when logging is off.
                if (DebugLog.enabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decode(new byte[]{}, 226))
                            .append(id).append(StringDecoder.decode(new byte[]{}, 248))
                            .append(lastTime).append(StringDecoder2.decode(new byte[]{}, 153))
                            .append(store.getRefreshInterval());
                    DebugLog.logInfo(StringDecoder2.decode(new byte[]{}, 45), sb.toString());
                }
                return id;
            } else {
                if (DebugLog.enabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder2.decode(new byte[]{}, 179))
                            .append(id).append(StringDecoder.decode(new byte[]{}, 200))
                            .append(lastTime).append(StringDecoder.decode(new byte[]{}, 149))
                            .append(store.getRefreshInterval());
                    DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 228), sb.toString());
                }
                return id;
            }
        } else {
            // An empty id or an age past the max age lands here; the new id is returned at once
            // while the remote fetch runs in the background.
            String newId = RemoteConfigLoader.startRequest(context, store, timestamp);
            if (DebugLog.enabled) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(new byte[]{}, 192))
                        .append(newId).append(StringDecoder2.decode(new byte[]{}, 213))
                        .append(lastTime).append(StringDecoder2.decode(new byte[]{}, 143))
                        .append(store.getMaxAge());
                DebugLog.logInfo(StringDecoder2.decode(new byte[]{}, 24), sb.toString());
            }
            return newId;
        }
    }
}
