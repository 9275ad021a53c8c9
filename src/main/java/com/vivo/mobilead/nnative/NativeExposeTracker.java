/*
 * Records the time and count of ad exposures in static fields, updated together under one class
 * lock.
 */
package com.vivo.mobilead.nnative;

import android.os.SystemClock;

/** When an ad was last shown and how many the SDK has shown since the app started. */
public class NativeExposeTracker {
    private static long lastExposeTime;
    private static int exposeCount;

    public static synchronized void onExpose() {
        lastExposeTime = SystemClock.elapsedRealtime();
        exposeCount++;
    }
}
