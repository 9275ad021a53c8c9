/*
 * Handles the response to a delayed consume lookup for one order. When the response is non-null
 * and reports isCached, the order id is removed from a stored SessionManager list, and its cached
 * item is cleared using the response's reason; any other response changes nothing.
 */
package com.o.pay;

import app.http.model.RequestData;
import app.http.model.Response2;
import app.http.listener.ResponseHandler;
import app.pay.order.SessionManager;
import app.text.decode.StringDecoder;

public class ConsumeCallback implements ResponseHandler {
    public final DelayedConsumeTask task;

    public ConsumeCallback(DelayedConsumeTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Response2 response2, RequestData requestData) {
        if (response2 != null && response2.isCached() == true) {
            SessionManager.getInstance().removeFromPrefs(StringDecoder.decodeString(new byte[]{}, 78), this.task.orderId);
            SessionManager.getInstance().clearCachedItem(response2.getReason(), this.task.orderId);
        }
    }
}
