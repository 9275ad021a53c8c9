/*
 * Marks the base of a full analytics plug-in and gives it one static helper that forwards a crash
 * report to AnalyticsManager.
 */
package analytics.report;

import com.talmetec.bridge.AnalyticsManager;

import java.util.HashMap;

import sdk.bridge.AnalyticsBase;

/**
 * Base of a full analytics plug-in (com.o.analytics.AnalyticsAgent); also reports the crash logs the
 * crash SDK writes to every loaded plug-in.
 */
public abstract class AnalyticsReporter extends AnalyticsBase {
    /** The event type a crash log is uploaded under; the process it happened in is its parameter. */
    public static final String EVENT_CRASH = "crash";

    /**
     * Sends a single-entry map, e.g. {process: "main"} for processName "main", under EVENT_CRASH.
     */
    public static void reportError(String processName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("process", processName);
        AnalyticsManager.getInstance().crashUpload(EVENT_CRASH, params);
    }
}
