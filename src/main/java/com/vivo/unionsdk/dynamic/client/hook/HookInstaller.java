/*
 * Attaches the context to the InternalClient singleton, logs the spec, then runs the follow-up
 * task synchronously on the calling thread, so the task already sees the attached client.
 */
package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.dynamic.client.internal.InternalClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

/** Gives the SDK's modules their context, then runs what waits on it. */
public class HookInstaller {
    public static void install(Context context, String hookSpec, SafetyTask onInstalled) {
        InternalClient.getInstance().attach(context);
        LOG.d("HookInstaller", "installed " + hookSpec);
        onInstalled.run();
    }
}
