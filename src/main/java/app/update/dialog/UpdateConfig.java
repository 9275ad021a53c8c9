/*
 * Holds one update's download state, shared by the dialog task and its button listeners: the URL
 * is fixed, while paused and enabled start false and change as download events arrive.
 */
package app.update.dialog;

/** The update's APK: its URL, whether its download was paused, whether it is downloaded (enabled to install). */
public class UpdateConfig {
    private final String url;
    private boolean paused;
    private boolean enabled;

    public UpdateConfig(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
