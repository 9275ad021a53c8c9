/*
 * Two static entries that forward events to the AnalyticsManager singleton. The first passes only
 * the event name and the context SdkManager holds. The second turns every parameter value into
 * text before passing it on.
 */
package com.talmetec;

import com.talmetec.bridge.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

import app.sdk.launcher.SdkManager;

/** Static entry to AnalyticsManager for the app's dialogs and reporters. */
public class Analytics {
    /** An event with the device's state (Wi-Fi, volume, charging, battery) for every loaded plug-in. */
    public static void trackDeviceEvent(String eventName) {
        AnalyticsManager.getInstance().limitedEvent(SdkManager.shared().getContext(), eventName, null);
    }

    /** An event for the app's own analytics SDK; the values are sent as text. */
    public static void trackEvent(String eventName, Map<String, Object> params) {
        // Values go through String.valueOf, so a null value is sent as "null"; a null params map
        // sends an empty map.
        HashMap<String, String> values = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        AnalyticsManager.getInstance().trackEvent(eventName, values);
    }
}
