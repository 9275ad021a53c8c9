/*
 * Tracks an on/off flag and adds up the elapsed realtime between onBackground and the next
 * onResume into backgroundMillis, which onClientLaunch resets to zero.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.os.SystemClock;

/** The game-session feature: runs while no game screen is shown; counts the time the game spends in the background. */
public class SdkFeatureManager {
    private boolean active = true;
    private long backgroundSince;
    private long backgroundMillis;

    public SdkFeatureManager(Context context, int appType) {
    }

    public boolean isActive() {
        return active;
    }

    public void stop() {
        active = false;
    }

    public void restart() {
        active = true;
    }

    public void onBackground() {
        // Uses elapsedRealtime, which keeps counting during deep sleep and ignores wall-clock
        // changes.
        backgroundSince = SystemClock.elapsedRealtime();
    }

    public void onResume() {
        // Zero means no background start is pending, so a resume without an earlier onBackground
        // adds nothing. For example, a background at 10000 and a resume at 13000 add 3000 ms.
        if (backgroundSince > 0) {
            backgroundMillis += SystemClock.elapsedRealtime() - backgroundSince;
            backgroundSince = 0;
        }
    }

    /** A new connection to the game-service app starts a new session count. */
    public void onClientLaunch() {
        backgroundMillis = 0;
    }
}
