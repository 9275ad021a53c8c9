/*
 * register ties a listener to an ad's id on EventBus2 and then registers that id. handle turns a
 * received broadcast into a report while its activity is still alive.
 */
package com.vivo.mobilead.util.broadcast;

import android.app.Activity;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.event.BroadcastEvent;
import com.vivo.mobilead.util.event.EventBus2;

/** Joins a listener to the SDK's broadcasts about an ad (keyed by the ad's id), once. */
public class BroadcastHelper {
    public static void register(AdItem2 ad, BroadcastListener listener) {
        if (ad == null || listener == null) {
            return;
        }
        EventBus2 bus = EventBus2.getInstance();
        // This check keeps a repeated register call with the same listener from adding it twice,
        // but the id is registered again on every call.
        if (!bus.hasListener(ad.getAdId(), listener)) {
            bus.addListener(ad.getAdId(), listener);
        }
        bus.register(ad.getAdId());
    }

    /** A broadcast about the ad reached the page it was asked from: it is reported. */
    public static void handle(BroadcastEvent event, AdItem2 ad, Activity activity) {
        // A null event, a missing page or a finishing page drops the event unreported. The ad is
        // not checked and goes to the report as given.
        if (event == null || activity == null || activity.isFinishing()) {
            return;
        }
        AdReportUtil.reportBroadcast(ad, event.getType());
    }
}
