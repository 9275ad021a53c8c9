/*
 * Reads a ContentInfo extra and closes at once when it is absent or has no url. Otherwise it fills
 * the screen with a WebView that has JavaScript on and loads that url.
 */
package com.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.launch.ContentInfo;
import app.text.decode.StringDecoder;

/**
 * The plain in-app web view that app.launch.ActivityLauncher.openWebView opens: it shows the page
 * of the ContentInfo it is handed, under the extra name the launcher writes it with.
 */
public class WebViewActivity extends Activity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentInfo info = getIntent().getParcelableExtra(StringDecoder.decodeString(new byte[]{}, 138));
        if (info == null || TextUtils.isEmpty(info.url)) {
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(info.url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
