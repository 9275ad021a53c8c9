/*
 * Exposes click to the light components' page as a JavaScript method and relays it to a
 * LightComponentsListener.
 */
package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vivo.mobilead.unified.base.view.content.web.JsCallChecker;
import com.vivo.mobilead.unified.base.view.web.LightWebView;

import app.assets.loader.HandlerUtils;

/**
 * What the light components' page calls: a click on the ad, honoured only after the user has tapped the
 * page, handed to the listener on the main thread.
 */
public class LightJsBridge {
    private final LightWebView webView;
    private final LightComponentsListener listener;

    public LightJsBridge(Context context, LightWebView webView, LightComponentsListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @JavascriptInterface
    public void click() {
        // Calls that the checker rejects, with type 1 for this web view, are dropped before
        // anything reaches the listener.
        if (!JsCallChecker.isAllowed(1, webView)) {
            return;
        }
        // JavascriptInterface methods run on a WebView background thread, so the listener call is
        // posted to the main thread.
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onClick();
            }
        });
    }
}
