/*
 * Holds a flag that the app sets and the page reads through a JavaScript interface.
 */
package com.vivo.mobilead.unified.base.view.content.web;

import android.webkit.JavascriptInterface;

/** Tells an ad's H5 page whether it is being loaded ahead (1) or is on screen (0). */
public class PreloadInterface {
    /**
     * volatile because the page's calls run on a WebView thread, not on the thread that sets the
     * flag.
     */
    private volatile int preloadFlag;

    public void setPreloadFlag(int flag) {
        preloadFlag = flag;
    }

    @JavascriptInterface
    public int getPreloadFlag() {
        return preloadFlag;
    }
}
