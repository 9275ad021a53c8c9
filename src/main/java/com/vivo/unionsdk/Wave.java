/*
 * Records elapsed realtime on the first init call; later calls leave it alone because the field is
 * no longer zero.
 */
package com.vivo.unionsdk;

import android.os.SystemClock;

/** Marks the start of the SDK's run: the time of the client's first init. */
public class Wave {
    private static long startMillis;

    public static void init() {
        if (startMillis == 0) {
            startMillis = SystemClock.elapsedRealtime();
        }
    }
}
