/*
 * Built with newCall, optionally given a context and a callback by chaining, then sent with call
 * through SdkManager's proxy client.
 */
package com.vivo.unionsdk.open.template;

import android.content.Context;

import com.vivo.unionsdk.client.SdkManager;

/** A named call with its context and callback; the client picks its handler by the name. */
public class SdkCall {
    private final String call;
    /**
     * context and callback stay null unless set; only the name is fixed at creation.
     */
    private Context context;
    private SdkCallback callback;

    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    public String getCall() { return call; }
    public Context getContext() { return context; }
    public SdkCallback getCallback() { return callback; }

    public void call() {
        // The proxy is looked up at each call, and the same SdkCall may be sent more than once.
        SdkManager.getInstance().getProxyClient().doCall(this);
    }
}
