/*
 * Its default succeed(String[]) does nothing, so implementers get successes only through
 * succeed(T).
 */
package com.vivo.httpdns;

/**
 * Result of an asynchronous resolve as a result object; its failures arrive as a {@link Callback}'s.
 */
public interface DnsCallback<T> extends Callback {

    void succeed(T result);

    @Override
    default void succeed(String[] ips) {
    }
}
