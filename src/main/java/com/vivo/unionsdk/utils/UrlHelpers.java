/*
 * URL helpers for the SDK's requests: appending query parameters, reading them back into a map,
 * stripping the query, adding the shared account parameters, and producing a SHA-256 signature
 * over sorted POST parameters.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Building and reading the SDK's URLs and request parameters. */
public class UrlHelpers {
    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url == null ? "" : url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty strings and a null url as an empty base; Uri.Builder
            // encodes each pair.
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build().toString();
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        // An opaque URI such as mailto:x has no readable query, so it yields an empty map; a
        // repeated name keeps its first value.
        if (uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    public static String getPureUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.indexOf('?');
        return end < 0 ? url : url.substring(0, end);
    }

    /** The parameters every account request carries: the app, its version and the device. */
    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
        params.put("packageName", context.getPackageName());
        // Existing entries with these names are overwritten; appVersion is -1 when the package
        // can't be looked up.
        params.put("appVersion", String.valueOf(Helpers.getAppVersionCode(context, context.getPackageName())));
        params.put("model", Device.getProductName());
        params.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
    }

    /** The name and value of the signature over a POST request's parameters (SHA-256 of them, sorted). */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // TreeMap orders the keys, so the same parameters always hash the same way: {b=2, a=1}
            // becomes a=1&b=2& with a trailing &, and a null value is written as null.
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes("UTF-8"));
            return new String[]{"signature", Helpers.toHex(hash)};
        } catch (Exception e) {
            // When hashing fails, callers get an empty array, not a pair.
            return new String[0];
        }
    }
}
