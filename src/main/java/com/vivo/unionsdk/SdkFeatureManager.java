package com.vivo.unionsdk;

import android.content.Context;
import android.os.SystemClock;

/** The game-session feature: runs while no game screen is shown, counts time spent in the background. */
public class SdkFeatureManager {
    private final Context context;
    private final int appType;
    private boolean active = true;
    private long backgroundSince;
    private long backgroundMillis;
    private int launches;

    public SdkFeatureManager(Context context, int appType) {
        this.context = context;
        this.appType = appType;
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
        backgroundSince = SystemClock.elapsedRealtime();
    }

    public void onResume() {
        if (backgroundSince > 0) {
            backgroundMillis += SystemClock.elapsedRealtime() - backgroundSince;
            backgroundSince = 0;
        }
    }

    public void onClientLaunch() {
        launches++;
        backgroundMillis = 0;
    }
}
