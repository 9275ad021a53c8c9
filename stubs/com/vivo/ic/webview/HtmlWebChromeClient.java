package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Stand-in for the maker's web library's chrome client ("ic" webview), which no registry serves: the
 * ad views only create it for their web view, so it is the platform's chrome client.
 */
public class HtmlWebChromeClient extends WebChromeClient {
    public HtmlWebChromeClient(Context context) {
    }
}
