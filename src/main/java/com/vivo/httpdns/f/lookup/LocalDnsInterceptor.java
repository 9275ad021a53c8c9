/*
 * Resolves a host with the system resolver through InetAddress.getByName, as one step of an
 * interceptor chain, and reports the outcome as a DnsResult2 state. For interceptable requests,
 * flag 2 gates the lookup: without it the chain continues when a cached result exists, and
 * otherwise state -44 is returned. A resolved address becomes a one-IP record through an inline
 * DnsProvider. An address rejected by the configured error list gives state 20, an accepted one
 * gives -21, and a failed lookup gives -22. A cached result in the chain again takes precedence
 * over the local outcome.
 */
package com.vivo.httpdns.f.lookup;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.interceptor.Interceptor.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.info.DnsUtils;
import com.vivo.httpdns.interceptor.Interceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.parser.DnsProvider;

import java.io.IOException;
import java.net.InetAddress;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 执行本地域名解析的拦截器。
 */
public class LocalDnsInterceptor extends Interceptor<DnsResult2> {
    private static final String TAG = null;

    /**
     * 构造方法。
     */
    public LocalDnsInterceptor() {
        super(StringDecoder2.decode(new byte[]{}, 136));
    }

    /**
     * 实现拦截方法。
     *
     * @param chain {@link Chain}
     * @return {@link DnsResult2}
     * @throws IOException
     */
    @Override
    public DnsResult2 intercept(Chain<DnsResult2> chain) throws IOException {
        // 解析得到的IP
        String address = "";
        // 获取域名
        HttpRequest request = chain.getContext().getRequest();
        // The host comes from the request and is used both for resolution and, inside the provider
        // below, as the record's name.
        String host = request.getHost();

        if (request.isInterceptable()) {
            // 未带标记 2 时不进行本地解析：有缓存结果则继续链路，否则返回异常结果
            if (!request.hasFlag(2)) {
                if (chain.getCachedResult() != null) {
                    if (HttpDnsLogger.selfLogEnabled) {
                        String logMessage = StringDecoder2.decode(new byte[]{}, 100) +
                                chain.getCachedResult().getMessage() +
                                StringDecoder.decodeString(new byte[]{}, 101);
                        HttpDnsLogger.warn(StringDecoder2.decode(new byte[]{}, 184), logMessage);
                    }
                    return chain.proceed();
                }
                // 如果没有缓存，直接返回异常结果
                String logMessage = StringDecoder2.decode(new byte[]{}, 189);
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 186), logMessage);
                }
                return new DnsResult2.Builder(chain, this)
                        .setState(-44)
                        .setMessage(logMessage)
                        .build();
            }
            // Only reached when flag 2 is already present; markFlag(2) is called just before the
            // local lookup.
            request.markFlag(2);
        }

        // 获取解析结果
        String errorMessage;
        try {
            // getByName yields a single address; a literal IP string is parsed without a lookup.
            // Any Exception thrown here, such as UnknownHostException, leaves address empty.
            InetAddress inetAddress = InetAddress.getByName(host);
            address = inetAddress != null ? inetAddress.getHostAddress() : "";
            // An empty errorMessage on success keeps the failure message below from showing stale
            // text.
            errorMessage = "";
        } catch (Exception e) {
            errorMessage = e.toString();
            if (HttpDnsLogger.selfLogEnabled) {
                String exceptionMessage = e.toString();
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 78), exceptionMessage);
            }
        }

        // 当IP存在时，将其生成record，生成result返回
        String logMessage;
        DnsResult2 dnsResult2;
        // An empty address covers both a thrown exception and a null InetAddress; both end in
        // state -22.
        if (!TextUtils.isEmpty(address)) {
            DnsResult2.Builder builder = new DnsResult2.Builder(chain, this)
                    .setHostProvider(address, new DnsProvider() {
                        @Override
                        public DnsRecord parse(DnsResult2 dnsResult2, HttpRequest request, Config config, String ip) {
                            return DnsRecord.createWithIps(request.getHost(), new String[]{ip});
                        }
                    });
            // 判断IP是否存在于错误IP列表中
            if (!DnsUtils.isAllowed(address, chain.getContext().getConfig().getErrorIpsOrRegexs())) {
                // When isAllowed rejects the address against the configured error IPs or regexes,
                // the result is returned at once with state 20, fromCache and flag 2, bypassing
                // the final log and the cached-result handoff.
                String errorIpMessage = StringDecoder.decodeString(new byte[]{}, 38) + address;
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 219), errorIpMessage);
                }
                return builder.setState(20)
                        .setFromCache(true)
                        .addFlag(2)
                        .setMessage(errorIpMessage)
                        .build();
            }
            logMessage = StringDecoder2.decode(new byte[]{}, 32) + address;
            // State -21 marks a successful local resolution; the same builder that carries the
            // provider is reused, so the record comes from the address above.
            dnsResult2 = builder.setState(-21)
                    .setMessage(logMessage)
                    .build();
        } else {
            logMessage = StringDecoder.decodeString(new byte[]{}, 18) + errorMessage;
            // The message carries the exception text, or nothing extra if getByName returned null
            // without throwing.
            dnsResult2 = new DnsResult2.Builder(chain, this)
                    .setState(-22)
                    .setMessage(logMessage)
                    .build();
        }

        boolean logEnabled = HttpDnsLogger.selfLogEnabled;
        if (logEnabled) {
            HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 216), logMessage);
        }
        // 存在缓存结果时，继续链路并以其结果为准
        if (chain.getCachedResult() != null) {
            if (logEnabled) {
                String logMessageAll = StringDecoder2.decode(new byte[]{}, 185) +
                        chain.getCachedResult().getMessage() +
                        StringDecoder2.decode(new byte[]{}, 178);
                HttpDnsLogger.warn(StringDecoder.decodeString(new byte[]{}, 66), logMessageAll);
            }
            // Even after a successful lookup, an existing cached result in the chain makes the
            // next interceptor's result the return value.
            dnsResult2 = chain.proceed();
        }
        return dnsResult2;
    }
}
