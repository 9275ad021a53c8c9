/*
 * Hosts a full-window web page in the SDK's page framework and lets that page report login,
 * payment, cookie and anti-addiction events to native managers. onCreate builds the views,
 * configures the WebView, reads the page type, starting url and back-key behaviour from the params
 * map, then calls loadUrl, which attaches the JsBridge only when isAllowedUrl accepts the url.
 * Network links are kept inside the WebView, and other schemes are handed to an Intent. Every
 * bridge method except close rechecks loadedUrl before acting. On destroy, handlePageType reports
 * an unfinished login or payment before the WebView is torn down.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionHelper;
import com.vivo.sdkplugin.info.OrderParams;
import com.vivo.sdkplugin.info.PluginInfoCache;
import com.vivo.unionsdk.account.AccountCookieManager;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.n.PayManager;
import com.vivo.unionsdk.ui.BasePage;
import core.ui.DensityUtil2;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class WebPageDialog extends BasePage {
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Stays -1 until setPageType parses a value; handlePageType acts only on 0, which reports an
     * abandoned login, and 1, which finishes a payment still in progress.
     */
    private int pageType = -1;
    /**
     * Volatile because loadUrl and shouldOverrideUrlLoading write it on the UI thread, while
     * JsBridge methods read it on the WebView's background thread.
     */
    private volatile String loadedUrl;
    /**
     * The starting url with the extra parameter appended; onVivoAccountLogout reuses it to refresh
     * cookies.
     */
    private String currentUrl;
    /**
     * Set by the page's login callback; if it is still false when a pageType 0 page is destroyed,
     * a failed login result is dispatched.
     */
    private boolean loggedIn;
    /**
     * One-shot flag set by clearHistory with a nonzero argument; the next visited-history update
     * clears the back stack and resets it.
     */
    private boolean clearHistoryOnLoad;
    private TextView errorView;
    /**
     * When true, a back press that the WebView cannot consume kills the current process.
     */
    private boolean killProcessOnBack = false;

    public WebPageDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before initViews calls setContentView, because the platform rejects window
        // feature requests made after content is set.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        // Relies on the WebView that initViews has just created.
        configureWebView();

        setPageType(params.get(StringDecoder2.decode(new byte[]{}, 67)));
        loadUrl(params.get(StringDecoder.decode(new byte[]{}, 247)));
        // The back-key flag changes only when the parameter is present; Boolean.parseBoolean gives
        // false for anything but a case-insensitive "true".
        if (!TextUtils.isEmpty(params.get(StringDecoder.decode(new byte[]{}, 214)))) {
            killProcessOnBack = Boolean.parseBoolean(params.get(StringDecoder2.decode(new byte[]{}, 146)));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the WebView history; only when no history is left does it optionally
        // kill the process and then defer to the base page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (killProcessOnBack) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    @Override
    public void onDestroy() {
        // Runs while the page state is still intact, so an abandoned login or unfinished payment
        // is reported before teardown.
        handlePageType();
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are needed for the page's scripts and for the JsBridge calls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName(StringDecoder2.decode(new byte[]{}, 122));
        webSettings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        // This later call replaces the LOAD_DEFAULT mode set above, so pages are fetched from the
        // network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 66));
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 193));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 23));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clears the back stack once, on the first history update after the page asked for
                // a deferred clear, so the new page becomes the root and back leaves the dialog
                // instead of returning.
                if (clearHistoryOnLoad && webView != null) {
                    clearHistoryOnLoad = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOG.d(StringDecoder2.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 69) + url);
                // The progress bar is shown in onPageStarted and hidden here, so it is visible
                // only while a page loads.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false for a null url lets the WebView handle it itself.
                if (url == null) {
                    return false;
                }
                LOG.d(StringDecoder2.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 178) + url);

                if (URLUtil.isNetworkUrl(url)) {
                    // Network urls rejected by UrlValidator are consumed by returning true, so
                    // nothing is loaded.
                    if (!UrlValidator.isValidUrl(url)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 96));
                        return true;
                    }
                    // Recorded before the load so later bridge calls are checked against the
                    // destination page.
                    loadedUrl = url;

                    String currentUrl = webView.getUrl();
                    LOG.d(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 13) + currentUrl);
                    // With no current page there is nothing to build the header from, so the url
                    // is loaded plainly. Otherwise the header value is the current url passed
                    // through getPureUrl, and any failure there falls back to a plain load.
                    if (TextUtils.isEmpty(currentUrl)) {
                        webView.loadUrl(url);
                    } else {
                        Map<String, String> headers = new HashMap<String, String>();
                        try {
                            String header = UrlHelpers.getPureUrl(webView.getUrl());
                            headers.put(StringDecoder2.decode(new byte[]{}, 147), header);
                            webView.loadUrl(url, headers);
                        } catch (Exception e) {
                            LOG.d(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 29), e);
                            webView.loadUrl(url);
                        }
                    }
                    // True tells the WebView the navigation was handled here, so it does not load
                    // the url a second time.
                    return true;
                } else {
                    // Non-network schemes are passed to other apps through an Intent with the
                    // action built here. A failure, such as no matching activity, is only logged,
                    // and the link is still consumed.
                    String action = StringDecoder.decode(new byte[]{}, 209);
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(action, uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        LOG.d(StringDecoder.decode(new byte[]{}, 145), e.getMessage());
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures switch to the error state, and failed sub-resources are
                // ignored. The error view then covers the page until a tap triggers a reload.
                if (request.isForMainFrame()) {
                    view.loadUrl(StringDecoder.decode(new byte[]{}, 220));
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads open in an external browser; if the download url is the page being
                // shown, the WebView steps back so it is not left on that url.
                Helpers.openByBrowser(activity, url);
                boolean currEqualUrl = TextUtils.equals(url, webView.getUrl());
                if (currEqualUrl) {
                    webView.goBack();
                }
            }
        });
    }

    private void handlePageType() {
        if (pageType == 0) {
            // Leaving a login page without a login callback from the page dispatches result code 1
            // with no account data.
            if (!loggedIn) {
                AccountManager.getInstance().dispatchLoginResult(1, null, -1);
            }
        } else if (pageType == 1) {
            // Leaving while a payment is still marked in progress lets PayManager finish it
            // against this activity.
            if (PayManager.getInstance().isPaying()) {
                PayManager.getInstance().onPayFinished((Context) activity);
            }
        }
    }

    private void setPageType(String pageTypeStr) {
        try {
            // Empty input keeps -1. "1" becomes 1, and a non-numeric value such as "x" is logged
            // and leaves pageType at -1, so handlePageType does nothing.
            if (!TextUtils.isEmpty(pageTypeStr)) {
                pageType = Integer.valueOf(pageTypeStr);
            }
        } catch (NumberFormatException e) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 15), e.toString());
        }
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A rejected url loads nothing and removes a JavaScript interface name from the WebView.
        if (!isAllowedUrl(url)) {
            if (webView != null) {
                webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 104));
            }
            return;
        }
        if (webView != null) {
            // The bridge is attached only after the url has passed isAllowedUrl.
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 164));
            Map<String, String> extra = new HashMap<>();
            extra.put(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 96));
            // currentUrl is the given url with one extra query parameter appended; cookies are
            // synced for that exact url before the load so the first request carries them.
            currentUrl = UrlHelpers.appendParams(url, extra);
            CookieUtils.updateCookies(activity, currentUrl);
            // Set before the load so bridge calls from the new page are checked against it.
            loadedUrl = currentUrl;
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * Methods exposed to the page; most of them only act while the loaded url is allowed.
     */
    public class JsBridge {

        @JavascriptInterface
        public void close() {
            // Finishes the page without checking loadedUrl.
            WebPageDialog.this.finish();
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (isAllowedUrl(loadedUrl)) {
                    return UnionManager.getInstance().getSdkAccount();
                }
            } catch (Throwable t) {
                StabilityMonitor.getInstance().reportException(t, true);
            }
            return "";
        }


        @JavascriptInterface
        public void onVivoAccountLogin(final String cookie) {
            try {
                if (isAllowedUrl(loadedUrl)) {
                    // Set first so that when finish() later triggers onDestroy, handlePageType
                    // does not dispatch a failed login.
                    loggedIn = true;
                    // Both the cookie2 value and the order params are derived from the same cookie
                    // string the page passed in.
                    String cookie2 = CookieUtils.getCookie2(cookie);
                    final OrderParams orderParams = CookieUtils.parseOrderInfo(cookie);
                    AccountManager.getInstance().setLoginInfo(orderParams);
                    PluginInfoCache.getInstance().register(packageName, orderParams, null);
                    // The success result, pay token and finish() run on the UI thread because
                    // bridge calls arrive on a background thread; saving the account cookie is
                    // moved to a worker thread.
                    ThreadUtils.runOnUiThread(new SafetyTask() {
                        @Override
                        public void doTask() {
                            AccountManager.getInstance().dispatchLoginResult(0, orderParams, -1);
                            PayManager.getInstance().setAuthToken(cookie);
                            WebPageDialog.this.finish();
                        }
                    });
                    ThreadUtils.runOnWorkerThread(new SafetyTask() {
                        @Override
                        public void doTask() {
                            AccountCookieManager cookieManager = AccountCookieManager.getInstance(activity);
                            cookieManager.saveCookie(orderParams, cookie2);
                        }
                    });

                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void clearHistory(int when) {
            try {
                if (isAllowedUrl(loadedUrl)) {
                    // 0 clears history now, posted to the WebView because WebView methods must run
                    // on its UI thread; any other value defers the clear to the next history
                    // update through clearHistoryOnLoad.
                    if (when == 0) {
                        if (webView != null) {
                            webView.post(new Runnable() {

                                @Override
                                public void run() {
                                    webView.clearHistory();
                                }
                            });
                        }
                    } else {
                        clearHistoryOnLoad = true;
                    }
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(int code, String msg, String pas) {
            try {
                if (isAllowedUrl(loadedUrl)) {
                    // Forwards the page's payment result to PayManager unchanged.
                    PayManager.getInstance().setPayResult(code, msg, pas);
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String url, String params) {
            try {
                if (isAllowedUrl(loadedUrl)) {
                    String tag = StringDecoder.decode(new byte[]{}, 64);
                    // The url and params are only logged; resumePay does not receive them.
                    LOG.d(tag, StringDecoder.decode(new byte[]{}, 38) + url
                            + StringDecoder2.decode(new byte[]{}, 161) + params);
                    PayManager.getInstance().resumePay(activity);
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (isAllowedUrl(loadedUrl)) {
                    // Lets an allowed page end the whole process.
                    Helpers.killCurrentProcess();
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String secretParam) {
            try {
                if (isAllowedUrl(loadedUrl)) {
                    // Passes the page-supplied value to CookieUtils for syncing login cookies.
                    CookieUtils.syncLoginCookies(activity, secretParam);
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                // The log line runs before the url check, so it appears even when the call is
                // ignored.
                LOG.e(StringDecoder2.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 175));
                if (isAllowedUrl(loadedUrl)) {
                    CookieUtils.clearAllCookies();
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void doAntiAddiction(String flag, boolean isReport) {
            // Logged before the url check, as in clearAllCookie.
            LOG.i(StringDecoder.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 196));
            try {
                if (isAllowedUrl(loadedUrl)) {
                    AntiAddictionHelper.getInstance().doAntiAddiction(activity.getApplicationContext(), flag, isReport);
                }
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int code) {
            try {
                if (isAllowedUrl(loadedUrl)) {
                    // Only code 1 acts. Cookies are cleared through the bridge's own
                    // clearAllCookie, which checks the url again, and then updateCookies runs
                    // again for currentUrl.
                    if (code == 1) {
                        clearAllCookie();
                        if (webView != null) {
                            CookieUtils.updateCookies(activity, currentUrl);
                        }
                    }
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

    }

    private void initViews() {
        // Resizes the window when the soft keyboard opens so page inputs stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout container = new RelativeLayout(activity);
        webView = new WebView(activity);
        // -1 is MATCH_PARENT, so the WebView fills the container.
        container.addView(webView, new RelativeLayout.LayoutParams(-1, -1));

        errorView = new TextView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The error view fills the container above the WebView with a white background, hiding the
        // page while it is visible.
        container.addView(errorView, params);
        errorView.setText(StringDecoder2.decode(new byte[]{}, 164));
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the error view is hidden, touches pass through to the WebView. While it is
                // shown, every touch is consumed, and lifting the finger hides the view and
                // reloads.
                if (errorView.getVisibility() != View.VISIBLE) {
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    errorView.setVisibility(View.GONE);
                    if (webView != null) {
                        webView.reload();
                    }
                }
                return true;
            }
        });

        // A horizontal progress bar 2dp high, added last so it is drawn on top of the page and the
        // error view.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        container.addView(progressBar,
                new RelativeLayout.LayoutParams(-1, DensityUtil2.dip2px(activity, 2.0F)));
        activity.setContentView(container);
    }

    // Allows only network urls without user info whose host matches the trusted suffixes.
    private boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        String[] safeHosts = {};
        Uri uri = Uri.parse(url);
        // Urls that carry user info before the host are rejected before any host matching.
        if (uri.getUserInfo() != null) {
            return false;
        }
        // getHost excludes port and user info, so later checks compare only the host name.
        String host = uri.getHost();
        LOG.d(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 92) + host);

        if (!host.contains(StringDecoder.decode(new byte[]{}, 98))) {
            for (int i = 0; i < 2; i++) {
                if (host.endsWith(safeHosts[i])) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void lockPortraitOrientation() {
        try {
            // Requests portrait only when the current request differs; any failure is logged
            // rather than thrown.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 30) + e.getMessage());
        }
    }
}
