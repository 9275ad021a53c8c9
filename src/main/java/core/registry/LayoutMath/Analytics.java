/*
 * Declares the analytics calls: application and activity lifecycle hooks, init and warm-up, crash
 * upload and events. trackEvent and track are default aliases that pass their arguments straight
 * to event2, so an implementation supplies event2 and both names follow it.
 */
package core.registry.LayoutMath;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The {@link core.registry.ModuleRegistry#viewBinder} service, filled by sdk.bridge.AnalyticsServiceImpl. */
public interface Analytics {
    void crashUpload2(String eventType, HashMap<String, Object> extraParams);

    void activityOnCreate2(Activity activity);

    void activityOnResume2(Activity activity);

    void init(Context context);

    void warmUp();

    void activityOnPause2(Activity activity);

    void applicationAttachBaseContext2(Application application, Context context);

    void applicationOnCreate2(Application application);

    void event2(Context context, String eventId, HashMap<String, String> attributes);

    /** The names the ad reporter and the notice dialog call: both send an event. */
    default void trackEvent(Application application, String eventId, HashMap<String, String> attributes) {
        event2(application, eventId, attributes);
    }

    /**
     * The context is passed on as it is, so either an Application or an Activity reaches event2.
     */
    default void track(Context context, String eventId, HashMap<String, String> attributes) {
        event2(context, eventId, attributes);
    }
}
