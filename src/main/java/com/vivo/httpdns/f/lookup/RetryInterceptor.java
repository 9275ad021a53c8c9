/*
 * Runs the rest of the interceptor chain and retries it while the result lacks a usable record and
 * the request still reports retries left. Validity means a non-null result with a record that is
 * not invalid. Each retry first calls consumeRetry() on the request, so the request's retry budget
 * bounds the loop.
 */
package com.vivo.httpdns.f.lookup;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.interceptor.Interceptor.Chain;
import com.vivo.httpdns.http.DefaultHttpRequest;
import com.vivo.httpdns.interceptor.Interceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 解析失败重试拦截器。
 */
public class RetryInterceptor extends Interceptor<DnsResult2> {
    private static final String TAG = null;

    /**
     * 构造方法。
     */
    public RetryInterceptor() {
        super(StringDecoder.decodeString(new byte[]{}, 99));
    }

    /**
     * 判断 DnsResult 是否有效。
     *
     * @param dnsResult2 DnsResult
     * @return true 有效，反之则不然
     */
    private boolean isResultValid(DnsResult2 dnsResult2) {
        // A null result counts as invalid and is retried while retries remain.
        if (dnsResult2 == null) {
            return false;
        }
        DnsRecord record = dnsResult2.getRecord();
        if (record == null) {
            return false;
        }
        return !record.isInvalid();
    }

    /**
     * 执行失败重试。如果失败后重试，会调用 {@link Chain#proceed()}
     *
     * @param chain 拦截器链
     * @return {@link DnsResult2}
     * @throws IOException 默认IO异常
     */
    @Override
    public DnsResult2 intercept(Chain<DnsResult2> chain) throws IOException {
        // The cast requires a DefaultHttpRequest, because the retry methods used below are called
        // on that type.
        DefaultHttpRequest request = (DefaultHttpRequest) chain.getContext().getRequest();
        if (HttpDnsLogger.selfLogEnabled) {
            String logMessage = StringDecoder.decodeString(new byte[]{}, 169) + request.getHost();
            HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 119), logMessage);
        }
        // The first attempt does not spend a retry; only the passes inside the loop do.
        DnsResult2 dnsResult2 = chain.proceed();
        while (!isResultValid(dnsResult2) && request.hasRetriesLeft()) {
            // The retry is consumed before proceed(), so it is spent even if that call throws. For
            // example, with two retries left and only invalid results, proceed() runs three times
            // in total.
            request.consumeRetry();
            if (HttpDnsLogger.selfLogEnabled) {
                String logMessage = StringDecoder.decodeString(new byte[]{}, 86) + request.getHost();
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 192), logMessage);
            }
            dnsResult2 = chain.proceed();
        }
        // After the retries run out, the last result is returned even if it is invalid or null.
        return dnsResult2;
    }
}
