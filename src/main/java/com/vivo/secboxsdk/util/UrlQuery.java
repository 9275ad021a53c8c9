/*
 * Builds and parses form-style query strings. buildQuery encodes each key and value, joins the
 * pairs with decoded separators in the map's key order, and then encodes the whole string again.
 * parseQuery takes the text after a decoded marker and collects its pairs in a LinkedHashMap, so
 * insertion order is kept. Rejected pairs raise SecBoxCipherException with code -1000, which is
 * caught and logged.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public final class UrlQuery {
    public static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        // The keys are copied into a list so the index can tell when the last pair is reached.
        List<String> keys = new ArrayList(params.keySet());
        StringBuilder temp = new StringBuilder();
        int i = 0;
        while (i < keys.size()) {
            String key = (String) keys.get(i);
            String value = (String) params.get(key);
            // Null or empty keys and values skip encoding; a null is then appended by
            // StringBuilder as the text "null".
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecoder.decodeString(new byte[0], 15));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder2.decode(new byte[0], 239));
            }
            // Only the last pair lacks the trailing separator, so with two pairs the separator
            // follows just the first.
            if (i == keys.size() - 1) {
                temp.append(key).append(StringDecoder2.decode(new byte[0], 184)).append(value);
            } else {
                temp.append(key).append(StringDecoder2.decode(new byte[0], 4)).append(value).append(StringDecoder.decodeString(new byte[0], 156));
            }
            i++;
        }
        // The second encoding pass also escapes the separators and the percent signs from the
        // first pass, so % becomes %25.
        return URLEncoder.encode(temp.toString(), StringDecoder2.decode(new byte[0], 51));
    }

    // Returns null when a parameter is malformed or appears twice.
    public static Map<String, String> parseQuery(String postData) {
        Map<String, String> params = new LinkedHashMap();
        String query = null;
        if (TextUtils.isEmpty(postData)) {
            return params;
        }
        if (postData.contains(StringDecoder2.decode(new byte[0], 152))) {
            // Limit 2 keeps everything after the first marker, including any later markers, inside
            // query.
            String[] paras = postData.split(StringDecoder.decodeString(new byte[0], 75), 2);
            if (paras != null && 2 == paras.length) {
                query = paras[1];
            }
        }
        // A missing marker or an empty remainder gives an empty map, not null.
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        Scanner scanner = null;
        try {
            scanner = new Scanner(query);
            scanner.useDelimiter(StringDecoder2.decode(new byte[0], 246));
            while (scanner.hasNext()) {
                // Limit 2 leaves further separators inside the value, and a token with no
                // separator gets the value "".
                String[] keyValues = scanner.next().split(StringDecoder2.decode(new byte[0], 108), 2);
                if (keyValues.length > 2) {
                    throw new SecBoxCipherException(StringDecoder.decodeString(new byte[0], 94), -1000);
                }
                String key = keyValues[0];
                String value = keyValues.length == 1 ? "" : keyValues[1];
                // A repeated key discards the whole result rather than only the duplicate.
                if (params.containsKey(key)) {
                    throw new SecBoxCipherException(StringDecoder2.decode(new byte[0], 77), -1000);
                }
                params.put(key, value);
            }
        } catch (Exception e) {
            SecBoxLog.logError(StringDecoder.decodeString(new byte[0], 51), StringDecoder.decodeString(new byte[0], 100) + e.getMessage());
            params = null;
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return params;
    }
}
