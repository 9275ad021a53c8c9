/*
 * Builds an ordered list of interceptors for each DNS lookup and runs it through a ChainExecutor
 * starting at index 0, so list order is the order in which lookup sources are tried. The list
 * depends on the connection's stale, pre-resolve and fallback flags and on the configured
 * strategy. Stale lookups also set the connection timeout before the chain runs. selectProvider
 * picks the response parser that is handed to HttpRequestInterceptor, based on the configured
 * provider code.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.DnsOptions;
import com.vivo.httpdns.f.c.DnsCacheInterceptor;
import com.vivo.httpdns.f.lookup.DnsCacheHandler;
import com.vivo.httpdns.f.lookup.GuaranteedIpHandler;
import com.vivo.httpdns.f.lookup.HttpRequestInterceptor;
import com.vivo.httpdns.f.lookup.LocalDnsInterceptor;
import com.vivo.httpdns.f.lookup.ReconnectInterceptor;
import com.vivo.httpdns.f.lookup.RetryInterceptor;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.ChainExecutor;
import com.vivo.httpdns.interceptor.Interceptor;
import com.vivo.httpdns.interceptor.RequestListener;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.parser.DnsProvider;
import com.vivo.httpdns.parser.JsonCodeIpParser;
import com.vivo.httpdns.parser.JsonErrorParser;
import com.vivo.httpdns.parser.JsonIpParser;
import com.vivo.httpdns.parser.PlainIpParser;
import com.vivo.httpdns.parser.SystemDnsProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.text.decode.StringDecoder;

public class ChainRequest extends AbstractRequest<DnsResult2> {

    private static final String TAG = null;

    public ChainRequest(
            DnsOptions client,
            HttpRequest connection,
            Config config,
            SSLSocketFactory sslFactory,
            HostnameVerifier hostnameVerifier,
            RequestListener<DnsResult2> callback) {
        super(client, connection, config, sslFactory, hostnameVerifier, callback);
    }

    /**
     * Any provider code outside 1 to 4, including 0 or a negative value, falls back to
     * SystemDnsProvider. A fresh instance is created on each call, so parsers share no state
     * between requests or between chain branches.
     */
    private DnsProvider selectProvider() {
        switch (config.getProvider()) {
            case 1: {
                return new JsonErrorParser();
            }
            case 2: {
                return new JsonIpParser();
            }
            case 3: {
                return new PlainIpParser();
            }
            case 4: {
                return new JsonCodeIpParser();
            }
            default: {
                return new SystemDnsProvider();
            }
        }
    }

    @Override
    public DnsResult2 doRequest() throws IOException {
        // In every branch below, RetryInterceptor sits first and a cache interceptor second, so
        // the cache is checked before any local DNS or HTTP lookup.
        List<Interceptor<DnsResult2>> interceptors = new ArrayList<>();
        // Non-stale lookups use DnsCacheHandler and keep the connection's current timeout. Stale
        // lookups, in the else branch, use DnsCacheInterceptor and set a timeout before the chain
        // runs.
        if (!connection.isStale()) {
            // Pre-resolution checks the cache and then local DNS only, with no HTTP step and no
            // GuaranteedIpHandler. It takes precedence over both the fallback flag and the
            // strategy.
            if (connection.isPreResolve()) {
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 106) , StringDecoder.decodeString(new byte[]{}, 191));
                }
                interceptors.add(new RetryInterceptor());
                interceptors.add(new DnsCacheHandler());
                interceptors.add(new LocalDnsInterceptor());
            } else if (connection.isFallback()) {
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 249) , StringDecoder.decodeString(new byte[]{}, 103));
                }
                interceptors.add(new RetryInterceptor());
                interceptors.add(new DnsCacheHandler());
                interceptors.add(new ReconnectInterceptor());
                interceptors.add(new HttpRequestInterceptor(selectProvider()));
            } else {
                // Strategy 0 uses only local DNS, 1 tries local DNS before HTTP, and 2 tries HTTP
                // before local DNS, and each ends with GuaranteedIpHandler. A strategy outside 0
                // to 2 matches no case and leaves the interceptor list empty.
                switch (config.getStrategy()) {
                    case 0: {
                        if (HttpDnsLogger.selfLogEnabled) {
                            HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 9) , StringDecoder.decode(new byte[]{}, 68));
                        }
                        interceptors.add(new RetryInterceptor());
                        interceptors.add(new DnsCacheHandler());
                        interceptors.add(new LocalDnsInterceptor());
                        interceptors.add(new GuaranteedIpHandler());
                        break;
                    }
                    case 1: {
                        if (HttpDnsLogger.selfLogEnabled) {
                            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 28),
                                    StringDecoder.decodeString(new byte[]{}, 196));
                        }
                        interceptors.add(new RetryInterceptor());
                        interceptors.add(new DnsCacheHandler());
                        interceptors.add(new LocalDnsInterceptor());
                        interceptors.add(new ReconnectInterceptor());
                        interceptors.add(new HttpRequestInterceptor(selectProvider()));
                        interceptors.add(new GuaranteedIpHandler());
                        break;
                    }
                    case 2: {
                        if (HttpDnsLogger.selfLogEnabled) {
                            HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 80),
                                    StringDecoder.decode(new byte[]{}, 182));
                        }
                        interceptors.add(new RetryInterceptor());
                        interceptors.add(new DnsCacheHandler());
                        interceptors.add(new ReconnectInterceptor());
                        interceptors.add(new HttpRequestInterceptor(selectProvider()));
                        interceptors.add(new LocalDnsInterceptor());
                        interceptors.add(new GuaranteedIpHandler());
                        break;
                    }
                }
            }
        } else {
            if (connection.isPreResolve()) {
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 55) , StringDecoder.decodeString(new byte[]{}, 96));
                }
                // Stale pre-resolution gets a timeout of 2, the same as the local-only strategy 0
                // below. The strategies that include the HTTP request get 6.
                connection.setTimeout(2);
                interceptors.add(new RetryInterceptor());
                interceptors.add(new DnsCacheInterceptor());
                interceptors.add(new LocalDnsInterceptor());
            } else {
                // Stale requests ignore the fallback flag and use the same three strategy orders
                // as above, with DnsCacheInterceptor in place of DnsCacheHandler. A strategy
                // outside 0 to 2 leaves both the list empty and the timeout unchanged.
                switch (config.getStrategy()) {
                    case 0: {
                        if (HttpDnsLogger.selfLogEnabled) {
                            HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 102) , StringDecoder.decodeString(new byte[]{}, 24));
                        }
                        connection.setTimeout(2);
                        interceptors.add(new RetryInterceptor());
                        interceptors.add(new DnsCacheInterceptor());
                        interceptors.add(new LocalDnsInterceptor());
                        interceptors.add(new GuaranteedIpHandler());
                        break;
                    }
                    case 1: {
                        if (HttpDnsLogger.selfLogEnabled) {
                            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 190),
                                    StringDecoder.decode(new byte[]{}, 69));
                        }
                        connection.setTimeout(6);
                        interceptors.add(new RetryInterceptor());
                        interceptors.add(new DnsCacheInterceptor());
                        interceptors.add(new LocalDnsInterceptor());
                        interceptors.add(new ReconnectInterceptor());
                        interceptors.add(new HttpRequestInterceptor(selectProvider()));
                        interceptors.add(new GuaranteedIpHandler());
                        break;
                    }
                    case 2: {
                        if (HttpDnsLogger.selfLogEnabled) {
                            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 6),
                                    StringDecoder.decode(new byte[]{}, 61));
                        }
                        connection.setTimeout(6);
                        interceptors.add(new RetryInterceptor());
                        interceptors.add(new DnsCacheInterceptor());
                        interceptors.add(new ReconnectInterceptor());
                        interceptors.add(new HttpRequestInterceptor(selectProvider()));
                        interceptors.add(new LocalDnsInterceptor());
                        interceptors.add(new GuaranteedIpHandler());
                        break;
                    }
                }
            }
        }
        // Passing this lets each interceptor reach the connection, config, cache and listener
        // through the getters of AbstractRequest.
        ChainExecutor<DnsResult2> executor = new ChainExecutor<>(interceptors, 0, this);
        return executor.proceed();
    }
}
