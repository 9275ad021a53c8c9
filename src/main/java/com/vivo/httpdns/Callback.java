/*
 * The two outcomes of a resolve; DnsCallback builds on it and adds a success that carries a result
 * object.
 */
package com.vivo.httpdns;

/**
 * Result of an asynchronous resolve of IPs.
 */
public interface Callback {

    void succeed(String[] ips);

    void failed(int code, String msg);
}
