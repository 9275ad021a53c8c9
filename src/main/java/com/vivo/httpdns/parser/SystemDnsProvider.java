/*
 * Resolves the request's host through the system resolver and uses the response only as a sign
 * that the source answered.
 */
package com.vivo.httpdns.parser;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.DnsResult2;

import java.net.InetAddress;

/**
 * Provider for a config that names none of the server formats: the host is resolved by the
 * system resolver once the server has answered.
 */
public class SystemDnsProvider implements DnsProvider {

    @Override
    public DnsRecord parse(DnsResult2 dnsResult, HttpRequest request, Config config, String responseData) {
        // Only the emptiness of responseData matters. Null or empty text gives a record made from
        // the host alone, and any other text triggers a system lookup.
        if (TextUtils.isEmpty(responseData)) {
            return DnsRecord.create(request.getHost());
        }
        try {
            // Blocks the calling thread during the system lookup; each address is turned into its
            // textual form.
            InetAddress[] addresses = InetAddress.getAllByName(request.getHost());
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            return DnsRecord.createWithIps(request.getHost(), ips);
        } catch (Exception e) {
            return DnsRecord.create(request.getHost());
        }
    }
}
