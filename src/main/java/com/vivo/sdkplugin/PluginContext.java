/*
 * Holds one verification's inputs and a cursor into its list of handlers. Each proceed call runs
 * the handler at the cursor and moves past it. The handler reads the inputs through the getters,
 * then calls proceed to continue or stops the chain by not calling it. Once the cursor is past the
 * end, the auth manager is told of success.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.handlers.ChainHandler;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.List;

/** The request being verified, walked through the checks in turn; past the last one it is verified. */
public class PluginContext implements ChainHandler.Chain {
    private final List<ChainHandler> handlers;
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appKey;
    private final String signature;
    private final String uid;
    private final String appId;
    /**
     * Index of the next handler to run; it starts at 0 and only grows.
     */
    private int next;

    public PluginContext(List<ChainHandler> handlers, AuthenticCallback callback, Activity activity,
                         String appKey, String signature, String uid, String appId) {
        this.handlers = handlers;
        this.callback = callback;
        this.activity = activity;
        this.appKey = appKey;
        this.signature = signature;
        this.uid = uid;
        this.appId = appId;
    }

    public AuthenticCallback getCallback() { return callback; }
    public Activity getActivity() { return activity; }
    public String getAppKey() { return appKey; }
    public String getSignature() { return signature; }
    public String getUid() { return uid; }
    public String getAppId() { return appId; }

    @Override
    public void proceed() {
        // An empty list reports success on the first call.
        if (next < handlers.size()) {
            // The cursor moves before the handler runs, so a handler that calls proceed from
            // inside handleMessage reaches the next handler, not itself. With three handlers the
            // calls run 0, 1, 2, then success.
            handlers.get(next++).handleMessage(this);
        } else {
            AuthManager.getInstance().onSuccess();
        }
    }
}
