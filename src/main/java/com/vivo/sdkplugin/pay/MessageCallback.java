/*
 * Receives one answer as a bare integer code, with no message attached.
 */
package com.vivo.sdkplugin.pay;

/** The game-service app's answer code to a check request. */
public interface MessageCallback {
    void onResult(int resultCode);
}
