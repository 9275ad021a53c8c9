/*
 * Creates the two client kinds. createDegradeClient returns a new LocalSdkImpl on each call.
 * createClient first hands the context and the activity infos to the StateDispatcher singleton,
 * then returns a new RemoteSdkImpl.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.client.base.LocalSdkImpl;
import com.vivo.unionsdk.client.base.RemoteSdkImpl;
import com.vivo.unionsdk.login.state.StateDispatcher;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The app's own client policy: the client talks to the game-service app; the degrade client (web login and
 * cashier) takes over when that app can't be reached. The activities seen before the client existed go to
 * the state tracker.
 */
public class ClientPolicyImpl implements IClientPolicy {
    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new LocalSdkImpl();
    }

    @Override
    public ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activityInfos, int appType) {
        // The dispatcher is initialized before the client is built, so state tracking is already
        // in place when the client starts.
        StateDispatcher.getInstance().init(context, activityInfos);
        return new RemoteSdkImpl();
    }
}
