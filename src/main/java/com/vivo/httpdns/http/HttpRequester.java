/*
 * Builds a lookup request for one host and then the chain that runs it. Both share the config and
 * request parameters fixed at construction, so callers create the request first and pass it to
 * buildRequest.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.chain.ChainRequest;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.DnsOptions;
import com.vivo.httpdns.params.RequestParams;
import com.vivo.httpdns.trace.RequestTraceListener;

import javax.net.ssl.HttpsURLConnection;

/**
 * Makes the lookup requests and the chains that run them.
 */
public class HttpRequester {

    private final Config config;
    private final RequestParams params;

    public HttpRequester(Config config, RequestParams params) {
        this.config = config;
        this.params = params;
    }

    public HttpRequest createRequest(String host) {
        return new DefaultHttpRequest(host, config, params);
    }

    public ChainRequest buildRequest(DnsOptions client, HttpRequest request, RequestTraceListener listener) {
        // The platform's default TLS socket factory and hostname verifier are read on every call,
        // so defaults installed later through HttpsURLConnection apply to chains built after that.
        return new ChainRequest(client, request, config, HttpsURLConnection.getDefaultSSLSocketFactory(),
                HttpsURLConnection.getDefaultHostnameVerifier(), listener);
    }
}
