/*
 * Keeps a weak reference to one activity and starts the debug panel activity from it, or from the
 * front activity when the held one is gone.
 */
package ads.banner.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import app.sdk.launcher.SdkManager;

/**
 * Holds the game activity and opens the debug panel from it ({@link #launch()}, the game's
 * "show debug dialog" call). The panel is named, as the app's keep list keeps it, by class name.
 */
public class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();
    private static final String DEBUG_PANEL = "com.quatetia.panel.DebugPanelActivity";

    /**
     * Weak, so holding it never keeps a finished activity alive; it starts empty, so get() returns
     * null before setActivity.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** Opens the debug panel over the held activity, else over the one in front. */
    public void launch() {
        Activity held = activity.get();
        Context context = held != null ? held : SdkManager.shared().getCurrentActivity();
        if (context == null) {
            return;
        }
        // The target is named by string, so a missing declaration shows up only at run time, as
        // ActivityNotFoundException from startActivity.
        context.startActivity(new Intent().setClassName(context, DEBUG_PANEL));
    }
}
