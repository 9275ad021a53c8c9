/*
 * Holds reflective calls until an SDK client is set, then runs them on the UI thread in arrival
 * order. init stores the client, requests client initialization on the UI thread and starts
 * draining, while enqueue adds a call and restarts draining. Each drain task runs at most one call
 * and then reschedules itself, so draining stops once the queue is empty.
 */
package com.vivo.unionsdk.sdk.call;

import android.content.Context;

import com.vivo.unionsdk.client.SdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class SdkCallQueue {
    /**
     * Capacity is 100, and offer on a full queue returns false, so a call enqueued while 100 are
     * pending is not stored.
     */
    private ArrayBlockingQueue<ReflectiveCall> pending = new ArrayBlockingQueue(100);
    private ISdkClient client;

    public SdkCallQueue() {}

    public void init(final ISdkClient delegate, final Context context,
            final String appId, final Map<String, String> extraData,
            final SdkInitCallback initCallback, final InitCallback callback) {
        // dispatch waits while the client is null, so calls enqueued before init stay pending
        // until this assignment.
        client = delegate;

        initOnUiThread(context, appId, extraData, initCallback, callback);

        dispatch();
    }

    private void initOnUiThread(final Context context, final String appId, final Map<String, String> extraData,
                                final SdkInitCallback initCallback, final InitCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 162));

                    client.initSdk(context, appId, extraData, initCallback, callback);
                } catch (Throwable th) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 58));

                    SdkManager.getInstance().getProxyClient().onCrash(th);
                }
            }
        });
    }

    public void enqueue(ReflectiveCall call) {
        pending.offer(call);

        dispatch();
    }

    // Runs the queued calls one at a time on the UI thread once a client is set.
    private void dispatch() {
        LOG.d(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 89));

        // Each enqueue calls dispatch, so several drain chains can be scheduled at once; the inner
        // isEmpty check stops a late task from polling an empty queue.
        if (!pending.isEmpty() && client != null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 161));

            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    if (!pending.isEmpty()) {
                        pending.poll().invokeOn(client);
                    }

                    dispatch();
                }
            });
        }
    }
}
