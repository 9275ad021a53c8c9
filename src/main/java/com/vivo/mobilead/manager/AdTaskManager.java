/*
 * Logs SDK error reports, holding them while paused and logging them in arrival order on release.
 * The instance methods are synchronized on the single instance, so no report can slip in between
 * release's logging and its clearing of the list.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.request.HttpUtils;
import app.assets.loader.Logger;

import java.util.ArrayList;
import java.util.List;

/** Keeps the SDK's error reports while paused and lets them go on release. */
public class AdTaskManager {
    private static final AdTaskManager INSTANCE = new AdTaskManager();
    private static final String TAG = "AdTaskManager";

    /**
     * Grows without bound while paused; only release() empties it.
     */
    private final List<String> heldReports = new ArrayList<>();
    private boolean paused;

    public static AdTaskManager getInstance() {
        return INSTANCE;
    }

    public static String putParam(String url, String key, String value) {
        return HttpUtils.appendQueryParam(url, key, value);
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void release() {
        paused = false;
        for (String report : heldReports) {
            Logger.error(TAG, report);
        }
        heldReports.clear();
    }

    public synchronized void reportError(Throwable error, boolean encrypt, String requestId, String slotId, String adId) {
        // Null parts print as null: requestId r1, slotId s2, no adId, encrypt false and an
        // Exception("x") give "r1 s2 null false java.lang.Exception: x".
        String report = requestId + " " + slotId + " " + adId + " " + encrypt + " " + error;
        if (paused) {
            heldReports.add(report);
        } else {
            Logger.error(TAG, report);
        }
    }
}
