/*
 * Writes one info log line per click under the tag AdMonitor.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdConstants;

import app.assets.loader.Logger;

/**
 * Third-party monitoring of an ad's clicks: the material, the click's points (down and up, view and screen;
 * -999 where unknown), the tracking id and extras. The monitor servers are outside the app, so each is a log line.
 */
public class MonitorUtil {
    private static final String TAG = "AdMonitor";

    public static void reportClick(AdItem2 ad, AdConstants.AdMaterial material, int downX, int downY, int upX, int upY,
                                   int downRawX, int downRawY, int upRawX, int upRawY, String trackingId, String extra) {
        // Points are written as x,y pairs in the order down, up, raw down, raw up, e.g. "12,40
        // 14,41 12,300 14,301", followed by the tracking id and extra. A null ad prints "null" as
        // its id.
        Logger.info(TAG, "click " + (ad == null ? null : ad.getAdId()) + " " + material + " " + downX + "," + downY
                + " " + upX + "," + upY + " " + downRawX + "," + downRawY + " " + upRawX + "," + upRawY + " "
                + trackingId + " " + extra);
    }
}
