/*
 * Gives chain steps the request's TLS settings, listener, config, HTTP request and cache.
 * Implementers supply the six abstract getters, and the default methods are shorter aliases that
 * forward to them.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.RequestListener;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * What the steps of a chain read from the request they run for.
 */
public interface DnsCall<T> {

    SSLSocketFactory getSslSocketFactory();

    RequestListener<T> getCallback();

    Config getConfig();

    HttpRequest getConnection();

    HostnameVerifier getHostnameVerifier();

    DnsCache getTaskQueue();

    /**
     * getRequest and request both return getConnection, and getCache returns getTaskQueue, so
     * overriding an abstract getter changes every alias that forwards to it.
     */
    default HttpRequest getRequest() {
        return getConnection();
    }

    default HttpRequest request() {
        return getConnection();
    }

    default DnsCache getCache() {
        return getTaskQueue();
    }

    default Config config() {
        return getConfig();
    }

    default SSLSocketFactory sslSocketFactory() {
        return getSslSocketFactory();
    }

    default HostnameVerifier hostnameVerifier() {
        return getHostnameVerifier();
    }
}
