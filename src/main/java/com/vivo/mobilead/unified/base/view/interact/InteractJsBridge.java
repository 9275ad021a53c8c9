/*
 * Declares the three calls; the implementing class decides how each works.
 */
package com.vivo.mobilead.unified.base.view.interact;

/** What an interactive ad page calls in the SDK: download the ad's app, ask if it is seen, report an event. */
public interface InteractJsBridge {
    void downloadApp();

    /**
     * Returns the boxed Boolean type, so the result may also be null.
     */
    Boolean isViewable();

    void reportAdEvent(String eventName, String eventParam);
}
