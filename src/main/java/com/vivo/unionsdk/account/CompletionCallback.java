/*
 * A single-method callback run once an asynchronous step has finished.
 */
package com.vivo.unionsdk.account;

public interface CompletionCallback {
    void complete();
}
