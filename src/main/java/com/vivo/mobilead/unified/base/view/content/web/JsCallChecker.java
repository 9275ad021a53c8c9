/*
 * Decides a page's script call from the web view's tap state; without a web view the call is
 * refused.
 */
package com.vivo.mobilead.unified.base.view.content.web;

import com.vivo.ic.webview.CommonWebView;

/** Whether an ad page's script call (a download, an app open) is honoured. */
public class JsCallChecker {
    /** With js type 1 only a call made after the user has tapped the page is; other types allow every call. */
    public static boolean isAllowed(int jsType, CommonWebView webView) {
        if (webView == null) {
            return false;
        }
        // Example: type 1 gives false before a tap and true after one; type 2 gives true either
        // way.
        return jsType != 1 || webView.isClick();
    }
}
