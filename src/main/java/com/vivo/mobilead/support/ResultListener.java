/*
 * Receives the outcome of CallbackRegistry.register on its worker thread: either the id or the
 * exception.
 */
package com.vivo.mobilead.support;

public interface ResultListener {
    void onSuccess(String id);

    void onFailure(Exception exception);
}
