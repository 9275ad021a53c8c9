/*
 * Keeps the last call time per method name and reports true when the previous call was under 500
 * ms ago.
 */
package com.vivo.unionsdk.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Drops a second call of the same method made within a short time of the first. */
public class DoubleCallInterceptor {
    private static final long INTERVAL_MILLIS = 500;
    private static final Map<String, Long> lastCalls = new HashMap<>();

    public static synchronized boolean intercept(String method) {
        long now = SystemClock.elapsedRealtime();
        // The time is stored even for dropped calls, so calls at 0, 300 and 700 ms drop both of
        // the later ones.
        Long last = lastCalls.put(method, now);
        return last != null && now - last < INTERVAL_MILLIS;
    }
}
