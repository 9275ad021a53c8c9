/*
 * Takes the client that ClientInitializer loads and connects it to SdkManager. The loaded client
 * and the initializer's own client are stored on the manager, and the load time is written into
 * the shared stability record and reported. A task is then posted to the UI thread with an
 * InitFinishedCallback that later fills in the last timing.
 */
package com.vivo.unionsdk.client;

import android.content.Context;

import com.vivo.unionsdk.client.core.ClientInitializer;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.text.decode.StringDecoder2;

public class ClientLoadCallback implements ClientInitializer.ClientCallback {
    public final VivoConfigInfo info;
    public final SdkManager manager;
    /**
     * Time taken at the start of SdkManager.initialize; clientLoadMillis is measured from this
     * same origin.
     */
    public final long startMillis;
    public final StabilityReporter.Record record;
    public final Context context;
    public final String channel;
    public final ClientInitializer loader;
    
    public ClientLoadCallback(final SdkManager manager, final ClientInitializer loader, final StabilityReporter.Record record, final long startMillis, final Context context, final String channel, final VivoConfigInfo info) {
        this.manager = manager;
        this.loader = loader;
        this.record = record;
        this.startMillis = startMillis;
        this.context = context;
        this.channel = channel;
        this.info = info;
    }

    @Override
    public void onClientReady(final ISdkClient loadedClient, final int n) {
        final String message = StringDecoder2.decode(new byte[]{}, 46) + loadedClient.getClass().getClassLoader();
        LOG.d(StringDecoder2.decode(new byte[]{}, 255), message);
        SdkManager.setLoadedClient(ClientLoadCallback.this.manager, loadedClient);
        // loader.getClient() becomes the pending client that SdkManager.loadClient later passes to
        // the call queue.
        SdkManager.setPendingClient(ClientLoadCallback.this.manager, loader.getClient());
        record.clientLoadMillis = System.currentTimeMillis() - ClientLoadCallback.this.startMillis;
        // Taken before the report is sent, so initFinishMillis in InitFinishedCallback also covers
        // the report and the wait for the UI thread.
        final long currentTimeMillis = System.currentTimeMillis();
        StabilityReporter.report(ClientLoadCallback.this.context, n, ClientLoadCallback.this.record);
        final InitFinishedCallback initFinishedCallback = new InitFinishedCallback(ClientLoadCallback.this, currentTimeMillis);
        ThreadUtils.runOnUiThread(new UiInitTask(ClientLoadCallback.this, initFinishedCallback));
    }
}
