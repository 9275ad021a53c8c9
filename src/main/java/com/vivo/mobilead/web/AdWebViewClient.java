/*
 * Decides, for each navigation, whether the web view loads a link itself. Both override forms end
 * up in the string version. http and https return false, so the view loads them. Every other
 * scheme returns true, so the view never tries to load it, and the link is handed to
 * AppInstallUtil.view only when openApps is set.
 */
package com.vivo.mobilead.web;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.AppInstallUtil;

import app.assets.loader.Logger;

/**
 * The web client of an ad's pages. A web link loads in the view; a link of another scheme (an app's deep
 * link) opens its app when {@code openApps}, and is dropped otherwise, so the page never shows an error for
 * it. The web view, the ad view it serves and the last flag (false from every caller) are the callers' own.
 */
public class AdWebViewClient extends WebViewClient {
    private static final String TAG = "AdWebViewClient";
    private final Context context;
    private final boolean openApps;
    private final AdItem2 ad;

    public AdWebViewClient(Context context, WebView webView, View adView, boolean openApps, boolean flag,
                           AdItem2 ad) {
        this.context = context;
        this.openApps = openApps;
        this.ad = ad;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request form passes its URL on as text, so both API paths apply exactly the same
        // rules.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The scheme comparison ignores case, so HTTPS counts as web. A url with no scheme gives a
        // null scheme and falls through to the app branch.
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        if (web) {
            return false;
        }
        // A failed app launch is only logged, and the link stays consumed either way.
        if (openApps && !AppInstallUtil.view(context, uri)) {
            Logger.w(TAG, "no app for " + scheme + " link of ad " + (ad == null ? null : ad.getAdId()));
        }
        return true;
    }
}
