/*
 * Receives one broadcast event per call; BroadcastListener implements it by forwarding to
 * onReceive.
 */
package com.vivo.mobilead.util.event;

public interface EventListener {
    void onEvent(BroadcastEvent event);
}
