/*
 * Decides per request, from the Config provider code, whether HTTPS is used and whether a request
 * may be sent. Both checks apply only to DefaultHttpRequest instances. Any other HttpRequest type
 * gets the permissive answer: HTTPS on and request allowed.
 */
package com.vivo.httpdns.info;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DefaultHttpRequest;
import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

import app.text.decode.StringDecoder2;

public class RequestPolicy {

    private static final String TAG = null;

    /**
     * request是DefaultHttpRequest且config.getProvider()为3时，返回config.isHttps()，否则返回true
     */
    public static boolean shouldUseHttps(@NonNull HttpRequest request, @NonNull Config config) {
        boolean useHttps = true;
        if (request instanceof DefaultHttpRequest) {
            // Only provider 3 lets the config turn HTTPS off; for example, provider 1 yields true
            // here regardless of isHttps().
            if (config.getProvider() == 3) {
                useHttps = config.isHttps();
            }
        }

        return useHttps;
    }

    /**
     * request是DefaultHttpRequest且config.getProvider()为1时，headers必须包含四个指定的key，否则返回false；其他情况返回true
     */
    public static boolean isRequestAllowed(@NonNull HttpRequest request, Map<String, String> headers, @NonNull Config config) {
        boolean allowed = true;
        if (request instanceof DefaultHttpRequest) {
            if (config.getProvider() == 1) {
                // A null map, or any of the four decoded header names missing, blocks the request.
                // Only key presence is checked, so a key mapped to an empty or null value still
                // passes.
                if (headers == null || !headers.containsKey(StringDecoder2.decode(new byte[]{}, 188)) || !headers.containsKey(StringDecoder2.decode(new byte[]{}, 43))
                        || !headers.containsKey(StringDecoder2.decode(new byte[]{}, 234)) || !headers.containsKey(StringDecoder2.decode(new byte[]{}, 178))) {
                    allowed = false;
                }
            }
        }

        return allowed;
    }

}
