/*
 * Logs an error naming the unrecognised call and sends nothing back, because this handler never
 * invokes the call's callback.
 */
package com.vivo.unionsdk.client.base.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Handles unrecognized SDK calls by logging an error.
 */
public class UnhandledCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        // The message is a decoded prefix followed by the raw call name.
        String message = StringDecoder.decodeString(new byte[]{}, 116) + call.getCall();
        LOG.e(StringDecoder2.decode(new byte[]{}, 200), message);
    }
}
