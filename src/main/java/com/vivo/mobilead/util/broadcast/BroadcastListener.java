/*
 * Adapts EventListener: every event the bus delivers is passed straight to onReceive, which
 * subclasses implement.
 */
package com.vivo.mobilead.util.broadcast;

import com.vivo.mobilead.util.event.BroadcastEvent;
import com.vivo.mobilead.util.event.EventListener;

/** Hears the SDK's broadcasts about one ad (its app's download and install). */
public abstract class BroadcastListener implements EventListener {
    @Override
    public void onEvent(BroadcastEvent event) {
        onReceive(event);
    }

    public abstract void onReceive(BroadcastEvent event);
}
