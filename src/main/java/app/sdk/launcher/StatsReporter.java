/*
 * Turns launch stages and plain event ids into analytics events: reportStage sends the stage as
 * decimal text (stage 3 becomes event "3") through sendSimpleEvent, which tracks it with the
 * shared SDK context and an empty attribute map.
 */
package app.sdk.launcher;

import java.util.HashMap;

import core.registry.LayoutMath.Analytics;
import core.registry.ModuleRegistry;

/** Sends the app's launch stages and plain events to the analytics service of the registry. */
public class StatsReporter {

    /** Reports that the launch reached the given stage; the stage number is the event's name. */
    public static void reportStage(int stage) {
        sendSimpleEvent(String.valueOf(stage));
    }

    /** Sends an event without attributes; without an analytics service it is dropped. */
    public static void sendSimpleEvent(String eventId) {
        // Read anew on every call, not cached.
        Analytics analytics = ModuleRegistry.viewBinder;
        if (analytics != null) {
            analytics.track(SdkManager.shared().getContext(), eventId, new HashMap<String, String>());
        }
    }
}
