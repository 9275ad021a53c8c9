/*
 * Pairs a body stream with its header map; both are set once and neither is checked for null.
 */
package com.vivo.mobilead.request;

import java.io.InputStream;
import java.util.Map;

/** An answer's body stream and its headers (first value of each). */
public class NetResponse {
    public final InputStream inputStream;
    public final Map<String, String> headers;

    public NetResponse(InputStream body, Map<String, String> headers) {
        this.inputStream = body;
        this.headers = headers;
    }
}
