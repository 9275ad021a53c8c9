/*
 * The base for connection strategies: each holds a context, a key, a version and a callback, while
 * subclasses implement connect and disconnect and report through onVerifyResult.
 */
package com.vivo.unionsdk.connect;

import android.content.Context;

/** A way of reaching the game-service app; tells its callback how the connection went (0 = connected). */
public abstract class BaseConnector {
    protected final Context context;
    protected final String key;
    /**
     * Unlike the other fields it is not final, so it can change after construction.
     */
    protected int version;
    protected final Callback2 callback;

    public interface Callback2 {
        void onVerifyResult(int state);
    }

    public BaseConnector(Context context, String key, int version, Callback2 callback) {
        this.context = context;
        this.key = key;
        this.version = version;
        this.callback = callback;
    }

    public abstract void connect();

    public abstract void disconnect();
}
