/*
 * A SafetyTask that, when run, takes the loader, the loaded client and the init params from the
 * manager held by the load callback. It calls the loader's init with them, together with the
 * callback's context and channel, the finished callback and the caller's init callback.
 */
package com.vivo.unionsdk.client;

import com.vivo.unionsdk.utils.SafetyTask;

/** Starts the loaded client on the main thread: its init runs first, then the calls queued before it. */
public class UiInitTask extends SafetyTask {
    private final ClientLoadCallback outer;
    private final InitFinishedCallback initFinished;

    public UiInitTask(ClientLoadCallback outer, InitFinishedCallback initFinished) {
        this.outer = outer;
        this.initFinished = initFinished;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void doTask() {
        SdkManager.getClientLoader(outer.manager).init(SdkManager.getLoadedClient(outer.manager), outer.context,
                outer.channel, SdkManager.getInitParams(outer.manager), initFinished, outer.info.getInitCallback());
    }
}
