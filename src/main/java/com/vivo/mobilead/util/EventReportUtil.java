/*
 * Writes each report as one info log line under the tag AdEvent.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

import app.assets.loader.Logger;

/** The SDK's event reports of an ad (an event name and its value); the report server is outside the app, so each is a log line. */
public class EventReportUtil {
    private static final String TAG = "AdEvent";

    public static void report(AdItem2 ad, String event, String value) {
        // The line is the event, the ad id ("null" when there is no ad) and the value,
        // space-separated, e.g. "dispatch id7 0 2".
        Logger.info(TAG, event + " " + (ad == null ? null : ad.getAdId()) + " " + value);
    }
}
