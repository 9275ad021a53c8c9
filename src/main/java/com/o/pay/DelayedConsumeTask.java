/*
 * Runnable that, when run, asks SessionManager to fetch the order's item asynchronously and hands
 * the result to a ConsumeCallback for that order.
 */
package com.o.pay;

import app.pay.order.SessionManager;

public class DelayedConsumeTask implements Runnable {
    public final String orderId;

    public DelayedConsumeTask(PayAgentBase paf, String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void run() {
        SessionManager.getInstance().fetchItemAsync(this.orderId, new ConsumeCallback(this));
    }
}
