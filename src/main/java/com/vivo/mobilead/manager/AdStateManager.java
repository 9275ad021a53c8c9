/*
 * Tracks two flags set from outside, resumed and foreground, as volatile fields so any thread sees
 * the latest writes.
 */
package com.vivo.mobilead.manager;

/** Whether the media app is in front; an app download installs on its own only then. */
public class AdStateManager {
    private static final AdStateManager INSTANCE = new AdStateManager();
    private volatile boolean resumed;
    private volatile boolean foreground;

    public static AdStateManager getInstance() {
        return INSTANCE;
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isAutoInstallEnabled() {
        // Both must hold: resume() followed by setForeground(false) still gives false.
        return resumed && foreground;
    }
}
