/*
 * Sends named events, with or without string parameters, to AnalyticsManager using the SDK's
 * current context.
 */
package app.assets.stats;

import com.talmetec.bridge.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

import app.sdk.launcher.SdkManager;

/** Static event log over AnalyticsManager: the event goes to every loaded plug-in. */
public class EventLog {
    public static void log(String eventName) {
        AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), eventName);
    }

    public static void logWithParams(String eventName, Map<String, String> params) {
        // params must not be null, because the HashMap copy constructor throws on null. The copy
        // keeps the caller's own map out of the receivers' hands.
        AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), eventName, new HashMap<>(params));
    }
}
