/*
 * A WebView with JavaScript and DOM storage enabled on creation. It records user taps per page
 * load and applies the third-party cookie policy before each load.
 */
package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view the ad pages run in: scripts and DOM storage on, cookies as the ad allows
 * ({@link #isCookieAccess}), and it knows whether the user has tapped the page ({@link #isClick()}).
 */
public class CommonWebView extends WebView {
    /**
     * Read on each loadUrl, so a change takes effect on the next load, not on the current page.
     */
    public boolean isCookieAccess;
    private boolean clicked;

    public CommonWebView(Context context, boolean readServerUserAgent) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** Whether the user has tapped the page since it was loaded. */
    public boolean isClick() {
        return clicked;
    }

    @Override
    public void loadUrl(String url) {
        // Reset before loading so that a tap on the previous page is not counted for the new one.
        clicked = false;
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, isCookieAccess);
        super.loadUrl(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every finger lift counts, so the end of a scroll also sets the flag.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clicked = true;
        }
        return super.onTouchEvent(event);
    }
}
