/*
 * The typed counterpart of Callback: a chain result on success, or a code and message on failure.
 */
package com.vivo.httpdns.callback;

/**
 * Result of a chain request run on the SDK's pool.
 */
public interface RequestCallback<T> {

    void succeed(T result);

    void failed(int code, String msg);
}
