/*
 * Finds the charset named in a Content-Type header, falling back to a given default.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import java.util.Map;

/** What the SDK's HTTP classes share: the charset an answer's headers name. */
public class HttpBase {

    /**
     * For "text/html; charset=UTF-8" under any casing of the header name this gives "UTF-8"; the
     * first matching entry wins, quotes are kept, and null headers or no charset give the default.
     */
    public static String getCharset(Map<String, String> headers, String defaultCharset) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if ("content-type".equalsIgnoreCase(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    for (String part : entry.getValue().split(";")) {
                        String[] pair = part.trim().split("=", 2);
                        if (pair.length == 2 && "charset".equalsIgnoreCase(pair[0].trim())) {
                            return pair[1].trim();
                        }
                    }
                }
            }
        }
        return defaultCharset;
    }
}
