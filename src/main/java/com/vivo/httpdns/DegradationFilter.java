/*
 * A check on each domain that the host app installs through DnsService.setDegradationFilter for
 * one app key.
 */
package com.vivo.httpdns;

/**
 * Lets the host app keep a domain away from http-dns.
 */
public interface DegradationFilter {

    boolean shouldDegradeHttpDNS(String host);
}
