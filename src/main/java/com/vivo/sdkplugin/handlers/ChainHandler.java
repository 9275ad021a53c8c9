/*
 * A handler that never calls chain.proceed ends the verification at itself.
 */
package com.vivo.sdkplugin.handlers;

/** One check of the local verification; it calls chain.proceed() to let the next one run. */
public interface ChainHandler {
    void handleMessage(Chain chain);

    interface Chain {
        void proceed();
    }
}
