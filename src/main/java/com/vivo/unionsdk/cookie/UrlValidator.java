package com.vivo.unionsdk.cookie;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

/** A page may only move on to a plain http(s) address with a host and no user info in it. */
public class UrlValidator {
    public static boolean isValidUrl(String url) {
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return !TextUtils.isEmpty(uri.getHost()) && uri.getUserInfo() == null;
    }
}
