/*
 * A connector that never connects: connect calls back synchronously on the caller's thread with
 * STATE_NO_SERVICE, and disconnect has nothing to release.
 */
package com.vivo.unionsdk.connect;

import android.content.Context;

/** Used when the game-service app is missing or too old: reports at once that it can't be reached (state 4). */
public class FallbackVerifier extends BaseConnector {
    public static final int STATE_NO_SERVICE = 4;

    public FallbackVerifier(Context context, String key, int version, Callback2 callback) {
        super(context, key, version, callback);
    }

    @Override
    public void connect() {
        callback.onVerifyResult(STATE_NO_SERVICE);
    }

    @Override
    public void disconnect() {
    }
}
