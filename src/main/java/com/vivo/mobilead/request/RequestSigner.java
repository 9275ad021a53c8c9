/*
 * Builds a signature by hashing one string made of the uppercased method, the URL path and the
 * parameter text, with a carriage return after each of the first two. buildQuery makes the
 * parameter text by encoding values, sorting by key and adding a fixed suffix. Both methods are
 * static and keep no state.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import app.assets.loader.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class RequestSigner {
    public RequestSigner() {
    }

    public static String signRequest(String method, String url, Map<String, String> params) throws Exception {
        // A malformed URL throws from here, and only the path is signed, so the host and any query
        // string or fragment in the URL do not change the result.
        URL u = new URL(url);
        String path = u.getPath();
        Logger.info(StringDecoder2.decode(new byte[]{}, 143), StringDecoder.decodeString(new byte[]{}, 208) + path);
        StringBuilder sb = new StringBuilder();
        sb.append(method.toUpperCase()).append('\r');
        sb.append(path).append('\r');
        sb.append(buildQuery(params));
        return HexDigestUtils.hexDigest(sb.toString());
    }

    // Encodes the parameters, joins them in key order and appends the fixed suffix
    private static String buildQuery(Map<String, String> query) throws Exception {
        SortedMap<String, String> sortedQuery = new TreeMap<>();
        StringBuilder sb = new StringBuilder();

        try {
            Iterator<Map.Entry<String, String>> iterator = query.entrySet().iterator();

            Map.Entry<String, String> entry;
            while(iterator.hasNext()) {
                entry = iterator.next();
                String v;
                // Null or empty values skip encoding; a null value is later written by
                // StringBuilder as the text null.
                if(TextUtils.isEmpty(entry.getValue())) {
                    v = entry.getValue();
                } else {
                    v = URLEncoder.encode(entry.getValue(), StringDecoder2.decode(new byte[]{}, 146));
                }

                // The TreeMap orders keys by case-sensitive String order, so uppercase letters
                // sort before lowercase, and a null key throws NullPointerException.
                sortedQuery.put(entry.getKey(), v);
            }

            Iterator<Map.Entry<String, String>> sortedIterator = sortedQuery.entrySet().iterator();

            while(sortedIterator.hasNext()) {
                entry = sortedIterator.next();
                // The separator goes only between pairs, so an empty map yields just the suffix.
                if(sb.length() > 0) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 88));
                }

                sb.append(entry.getKey());
                sb.append(StringDecoder.decodeString(new byte[]{}, 236));
                sb.append(entry.getValue());
            }

            return sb.append(StringDecoder2.decode(new byte[]{}, 171))
                    .append(StringDecoder.decodeString(new byte[]{}, 45))
                    .append(StringDecoder.decodeString(new byte[]{}, 26))
                    .append(StringDecoder.decodeString(new byte[]{}, 225)).toString();
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
    }
}
