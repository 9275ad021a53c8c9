/*
 * Wraps StatReporter.reportEvent with four fixed event names and turns ints and timings into
 * strings, so every event carries only string fields. Callers pass the context on each call;
 * nothing is kept between calls.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.StatReporter;

/** Reports how the client was loaded and how the plug-in install went. */
public class StabilityReporter {
    private static final String EVENT_CLIENT_LOAD = "client_load";
    private static final String EVENT_PLUGIN = "plugin_load";
    private static final String EVENT_PLUGIN_VERSION = "plugin_version";
    private static final String EVENT_PLUGIN_INSTALL = "plugin_install";

    /** Times of one SDK start, in milliseconds. */
    public static class Record {
        public long clientLoadMillis;
        public long initFinishMillis;
        public long totalMillis;

        @Override
        public String toString() {
            return "Record{load=" + clientLoadMillis + ", init=" + initFinishMillis + ", total=" + totalMillis + "}";
        }
    }

    /**
     * Sends the client type with the load and total times. initFinishMillis is not part of the
     * event and appears only in toString.
     */
    public static void report(Context context, int clientType, Record record) {
        StatReporter.reportEvent(context, EVENT_CLIENT_LOAD, String.valueOf(clientType),
                String.valueOf(record.clientLoadMillis), String.valueOf(record.totalMillis));
    }

    /**
     * Sends the client type, the plug-in key and the step number as strings under plugin_load.
     */
    public static void report(Context context, int clientType, String pluginKey, int step) {
        StatReporter.reportEvent(context, EVENT_PLUGIN, String.valueOf(clientType), pluginKey, String.valueOf(step));
    }

    public static void recordVersion(Context context, String version) {
        StatReporter.reportEvent(context, EVENT_PLUGIN_VERSION, version);
    }

    /**
     * Step, result and version go in that order under plugin_install.
     */
    public static void reportResult(Context context, int step, int result, String version) {
        StatReporter.reportEvent(context, EVENT_PLUGIN_INSTALL, String.valueOf(step), String.valueOf(result), version);
    }
}
