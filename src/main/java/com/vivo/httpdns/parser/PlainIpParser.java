/*
 * Parses a plain-text response by splitting it into fields, reading the second field as an integer
 * and splitting the first into the address list for DnsRecord.createWithTtl; empty text returns
 * DnsRecord.create for the requested host.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.result.DnsResult2;

import app.text.decode.StringDecoder2;

public class PlainIpParser implements DnsProvider {
    private final String lookupKey = StringDecoder2.decode(new byte[]{}, 205);

    public PlainIpParser() {
    }

    @Override
    public DnsRecord parse(DnsResult2 dnsResult, HttpRequest request, Config config, String responseData) {
        if (!TextUtils.isEmpty(responseData)) {
            // The request is marked before parsing, so it counts as answered even if the body then
            // yields no usable addresses.
            request.markResponseReceived();
        }

        if (!TextUtils.isEmpty(responseData)) {
            // String.split treats each decoded separator as a regular expression.
            String[] strArr = responseData.split(StringDecoder2.decode(new byte[]{}, 122));
            int ttl = 0;
            if (strArr.length > 1) {
                try {
                    // With only one field, or a second field that is not an integer, ttl stays 0;
                    // the parse failure is logged only when self-logging is on.
                    ttl = Integer.parseInt(strArr[1]);
                } catch (Throwable t) {
                    if (HttpDnsLogger.selfLogEnabled) {
                        HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 106), t);
                    }
                }
            }

            String[] ipArr = strArr[0].split(StringDecoder2.decode(new byte[]{}, 193));
            return DnsRecord.createWithTtl(request.getHost(), ipArr, ttl);
        } else {
            return DnsRecord.create(request.getHost());
        }
    }

}
