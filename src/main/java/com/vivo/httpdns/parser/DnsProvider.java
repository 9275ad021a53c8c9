/*
 * Turns a source's raw answer into the DnsRecord for a request; DnsResult2.Builder calls parse at
 * build time with the result it is building.
 */
package com.vivo.httpdns.parser;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.DnsResult2;

/**
 * Makes the record of a request from what a source answered (a server's response body or an IP).
 */
public interface DnsProvider {

    DnsRecord parse(DnsResult2 dnsResult, HttpRequest request, Config config, String responseData);
}
