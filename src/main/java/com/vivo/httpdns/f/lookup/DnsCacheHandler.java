/*
 * Answers a lookup from the DNS cache when possible and otherwise delegates to the rest of the
 * chain, caching what comes back. The record is fetched by the request's cache key and checked in
 * order: missing or invalid, expired under the current config, then lacking every record type the
 * request asks for. A record that passes all three checks is returned at once with code 10. On a
 * miss the next interceptor is required; its result is returned unchanged, and its record is
 * written back under the same key only when usable.
 */
package com.vivo.httpdns.f.lookup;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.interceptor.Interceptor.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.Interceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;
import java.util.Arrays;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 缓存处理拦截器
 */
public class DnsCacheHandler extends Interceptor<DnsResult2> {
    private static final String logTag = null;

    public DnsCacheHandler() {
        super(StringDecoder2.decode(new byte[]{}, 226));
    }

    @Override
    public DnsResult2 intercept(Chain<DnsResult2> chain) throws IOException {
        HttpRequest request = chain.getContext().getRequest();
        DnsCache dnsCache = chain.getContext().getCache();
        // The same cache key is used for the write-back below, so a hit and a later store refer to
        // the same entry.
        DnsRecord existRecord = dnsCache.getRecord(request.getCacheKey());

        String resolveInfo;
        Config config = chain.getContext().getConfig();
        // Null and invalid are checked first so the expiry and state tests below never see a null
        // record.
        if (existRecord == null || existRecord.isInvalid()) {
            resolveInfo = StringDecoder2.decode(new byte[]{}, 77);
            new DnsResult2.Builder(chain,DnsCacheHandler.this).setRecord(existRecord).setCode(-12).setMessage(resolveInfo).build();
        } else if (existRecord.isExpired(config)) {
            resolveInfo = StringDecoder.decode(new byte[]{}, 130);
            new DnsResult2.Builder(chain,DnsCacheHandler.this).setRecord(existRecord).setCode(-11).setSuccess(false).setMessage(resolveInfo).build();
        } else if ((existRecord.getState() & request.getTypeMask()) == 0) {
            resolveInfo = StringDecoder.decode(new byte[]{}, 65);
            new DnsResult2.Builder(chain,DnsCacheHandler.this).setRecord(existRecord).setCode(-14).setSuccess(false).setMessage(resolveInfo).build();
        } else {
            resolveInfo = StringDecoder2.decode(new byte[]{}, 176) + request.getDomain() + StringDecoder.decode(new byte[]{}, 237) + Arrays.toString(existRecord.getIps());
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 2), resolveInfo);
            }
            // Hit path: the record's own state is copied into the result and no downstream
            // interceptor runs.
            return new DnsResult2.Builder(chain,DnsCacheHandler.this)
                    .setCode(10)
                    .setSuccess(true)
                    .setRecord(existRecord)
                    .setState(existRecord.getState())
                    .setMessage(resolveInfo)
                    .build();
        }
        if (HttpDnsLogger.selfLogEnabled) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 247), resolveInfo);
        }

        // Without a next interceptor a miss cannot be resolved, so code -13 is returned instead of
        // calling proceed.
        if (chain.nextInterceptor() == null) {
            String logMessage = StringDecoder.decode(new byte[]{}, 152);
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 165), logMessage);
            }
            return new DnsResult2.Builder(chain,DnsCacheHandler.this).setCode(-13).setMessage(logMessage).build();
        }

        if (HttpDnsLogger.selfLogEnabled) {
            String logMessage = StringDecoder.decode(new byte[]{}, 189) + chain.nextInterceptor().getName() + StringDecoder.decode(new byte[]{}, 92);
            HttpDnsLogger.warn(StringDecoder2.decode(new byte[]{}, 24), logMessage);
        }

        // An IOException from downstream propagates to the caller, and nothing is cached in that
        // case.
        DnsResult2 finalResult = chain.proceed();

        DnsRecord dnsRecord = finalResult.getRecord();

        // Only records that are present, valid and not failed are stored, so a failed downstream
        // answer leaves the existing cache entry as it was.
        if (dnsRecord != null && !dnsRecord.isInvalid()) {
            if (!dnsRecord.isFailed()) {
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 69) + Arrays.toString(dnsRecord.getIps()));
                }
                dnsCache.putRecord(request.getCacheKey(), dnsRecord);
            }
        }

        return finalResult;
    }
}
