/*
 * Resolves a host from the client's DNS cache and, when needed, asks the network, turning each
 * outcome into a DnsResult2 with a status code. intercept reads the host's cached record, copies
 * its flags onto the request, and calls chain.proceed() at most twice while the request still
 * needs fetching. A usable fetched record that is not marked failed is written back to the same
 * cache. The caller then gets the result of DnsUtils.subtractArraysSimple between the fetched IPs
 * and the request's IPs. The request and cache belong to the chain's client, so this interceptor
 * changes both.
 */
package com.vivo.httpdns.f.c;

import com.vivo.httpdns.interceptor.Interceptor.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.interceptor.Interceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.info.DnsUtils;

import java.io.IOException;
import java.util.Arrays;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class DnsCacheInterceptor extends Interceptor<DnsResult2> {
    private final static String logTag = null;
    /**
     * Caps calls to chain.proceed() at two per intercept; an invalid or missing fetched record
     * uses up one attempt.
     */
    private final int retryLimit = 2;

    public DnsCacheInterceptor() {
        super(StringDecoder.decode(new byte[]{}, 199));
    }

    @Override
    public DnsResult2 intercept(Chain<DnsResult2> chain) throws IOException {
        HttpRequest request = chain.client().getRequest();
        DnsCache cache = chain.client().getCache();
        DnsRecord cacheRecord = cache.getRecord(request.getHost());
        Config config = chain.client().getConfig();
        DnsResult2 result = null;
        //检测cache，是否命中
        if (cacheRecord == null || cacheRecord.isInvalid()) {
            String reason = StringDecoder2.decode(new byte[]{}, 167);
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.warn(StringDecoder2.decode(new byte[]{}, 22), reason);
            }
            result = new DnsResult2.Builder(chain, this).code(-42).message(reason).build();
        } else if (cacheRecord.isExpired(config)) {
            String reason = StringDecoder.decode(new byte[]{}, 119);
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.warn(StringDecoder2.decode(new byte[]{}, 26), reason);
            }
            result = new DnsResult2.Builder(chain, this).code(-41).message(reason).build();
        } else {
            int flags = cacheRecord.getFlags();
            // The request's flags come from the cache, so needRequest() below and in the loop
            // depends on this record.
            request.setFlags(flags);
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 54) + flags + StringDecoder.decode(new byte[]{}, 79) + request.getFlags());
            }
            // Even a valid, unexpired record returns -5 here without any network call if the
            // request needs nothing.
            if (!request.needRequest()) {
                String reason = StringDecoder.decode(new byte[]{}, 196);
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 226), reason);
                }
                return new DnsResult2.Builder(chain, this).code(-5).message(reason).build();
            }
        }
        // Without a DNS source no fetch is possible, so -43 is returned before the loop.
        if (chain.dns() == null) {
            String reason = StringDecoder.decode(new byte[]{}, 84);
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 56), reason);
            }
            return new DnsResult2.Builder(chain, this).code(-43).message(reason).build();
        }
        if (HttpDnsLogger.selfLogEnabled) {
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 158) + chain.dns().name() + StringDecoder2.decode(new byte[]{}, 50));
        }
        //最多向网络请求两次
        int retryCount = 0;
        while (request.needRequest() && retryCount < retryLimit) {
            retryCount++;
            result = chain.proceed();
            DnsRecord record = result.getRecord();
            if (record == null || record.isInvalid()) {
                continue;
            }
            String[] remoteIps = record.getIps();
            //计算差异化ip
            String[] diffIps = DnsUtils.subtractArraysSimple(remoteIps, request.getIps());
            //目前缓存的旧的flags，都赋值给新的
            record.addFlag(cacheRecord != null ? cacheRecord.getFlags() : 0);
            // With an empty difference, the record is cached unless failed, and -6 is returned
            // instead of the fetched result.
            if (diffIps == null || diffIps.length <= 0) {
                //表示服务端的ip也没有变化
                if (!record.isFailed()) {
                    if (HttpDnsLogger.selfLogEnabled) {
                        HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 167) + Arrays.toString(record.getIps()));
                    }
                    cache.putRecord(request.getHost(), record);
                }
                String reason = StringDecoder.decode(new byte[]{}, 10);
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 134), reason);
                }
                return new DnsResult2.Builder(chain, this).code(-6).message(reason).build();
            }
            // The cached record keeps the fetched IPs minus the difference, e.g. fetched {a,b,c}
            // with difference {c} caches {a,b}.
            record.setIps(DnsUtils.subtractArrays(remoteIps, diffIps));
            if (!record.isFailed()) {
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 33) + Arrays.toString(record.getIps()));
                }
                cache.putRecord(request.getHost(), record);
            }
            //返回差异ip
            record.setIps(diffIps);
            return result;
        }
        //表示当前网络请求失败
        if (result == null || result.getRecord() == null || result.getRecord().isInvalid()) {
            String reason = StringDecoder.decode(new byte[]{}, 24);
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 191), reason);
            }
            result = new DnsResult2.Builder(chain, this).code(-7).message(reason).build();
        }
        return result;
    }

}
