/*
 * IPV4 and IPV6 are static aliases rather than extra constants, so switch labels must use PRIMARY
 * and SECONDARY.
 */
package com.vivo.httpdns.dispatch;

/**
 * Kind of addresses a request asks for; the primary kind is IPv4, the secondary IPv6.
 */
public enum QueryType {
    PRIMARY,
    SECONDARY,
    UNKEYED;

    public static final QueryType IPV4 = PRIMARY;
    public static final QueryType IPV6 = SECONDARY;
}
