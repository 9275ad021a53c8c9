/*
 * Runs the rest of the interceptor chain and repeats it while the result has no usable record and
 * the request's canReconnect() allows another attempt. A result counts as usable only when it is
 * non-null, has a record, and that record is not invalid. This interceptor changes no request
 * state itself, so the number of repeats depends entirely on what canReconnect() returns.
 */
package com.vivo.httpdns.f.lookup;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.interceptor.Interceptor.Chain;
import com.vivo.httpdns.http.DefaultHttpRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.Interceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 重连拦截器。
 */
public class ReconnectInterceptor extends Interceptor<DnsResult2> {
    private static final String TAG = null;

    /**
     * 构造方法。
     */
    public ReconnectInterceptor() {
        super(StringDecoder2.decode(new byte[]{}, 162));
    }

    /**
     * 判断 {@link DnsResult2} 是否有效。
     *
     * @param dnsResult2 DnsResult
     * @return true 有效，反之则不然
     */
    private boolean isResultValid(DnsResult2 dnsResult2) {
        // A null result from proceed() counts as invalid, so it can trigger another attempt
        // instead of being returned at once.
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
     * 执行重连操作。当结果无效且允许重连时，重新发起查询，会调用 {@link Chain#proceed()}
     *
     * @param chain 拦截器链
     * @return {@link DnsResult2}
     * @throws IOException
     */
    @Override
    public DnsResult2 intercept(Chain<DnsResult2> chain) throws IOException {
        // The cast requires a DefaultHttpRequest; any other request type throws ClassCastException
        // before the chain runs.
        HttpRequest request = (DefaultHttpRequest) chain.getContext().getRequest();
        if (HttpDnsLogger.selfLogEnabled) {
            String logMessage = StringDecoder.decodeString(new byte[]{}, 255) + request.getHostName();
            HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 226), logMessage);
        }

        // The first pass always runs, whatever canReconnect() would report.
        DnsResult2 dnsResult2 = chain.proceed();
        // If no result is valid and canReconnect() returns true twice and then false, proceed()
        // runs three times and the last, still invalid, result is returned.
        while (!isResultValid(dnsResult2) && request.canReconnect()) {
            if (HttpDnsLogger.selfLogEnabled) {
                String logMessage = StringDecoder.decodeString(new byte[]{}, 182) + request.getHostName();
                HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 138), logMessage);
            }
            dnsResult2 = chain.proceed();
        }
        return dnsResult2;
    }
}
