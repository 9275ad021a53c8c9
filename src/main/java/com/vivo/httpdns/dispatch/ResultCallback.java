/*
 * One method for both outcomes: callers check for null to tell a failure from a success.
 */
package com.vivo.httpdns.dispatch;

/**
 * Hands a chain result (null when the request failed) to the public callback.
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
