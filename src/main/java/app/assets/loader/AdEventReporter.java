/*
 * Reads ModuleRegistry.viewBinder afresh on each call and passes context, name and map unchanged
 * to its event2. Whichever analytics object is set at that moment receives the event.
 */
package app.assets.loader;

import android.content.Context;

import java.util.HashMap;

import core.registry.LayoutMath.Analytics;
import core.registry.ModuleRegistry;

/** Sends the ad layer's events to the analytics service of the registry; without one they are dropped. */
public class AdEventReporter {

    public static void reportX2Data(Context context, String eventName, HashMap<String, String> eventData) {
        Analytics analytics = ModuleRegistry.viewBinder;
        if (analytics != null) {
            analytics.event2(context, eventName, eventData);
        }
    }
}
