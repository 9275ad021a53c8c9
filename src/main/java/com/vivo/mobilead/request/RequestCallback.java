/*
 * Receives a parsed result as a plain Object, which the receiver must cast.
 */
package com.vivo.mobilead.request;

/** Gets what a request parsed from its answer. */
public interface RequestCallback {
    void onResult(Object result);
}
