/*
 * LightJsBridge calls onClick on the main thread once the page's click passes its check.
 */
package com.vivo.mobilead.unified.base.callback;

/** Hears the light components (a transparent H5 layer over an ad): a click on the ad made in them. */
public interface LightComponentsListener {
    void onClick();
}
