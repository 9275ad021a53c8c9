/*
 * Picks the handler for an SDK call by its name: one decoded name maps to RealNameHandler, and
 * every other name maps to UnhandledCallHandler.
 */
package com.vivo.unionsdk.client.base.handler;

import com.vivo.unionsdk.open.template.SdkCall;

import app.text.decode.StringDecoder;

public class HandlerSelector {

    public static CallHandler selectHandler(SdkCall call) {
        if (call.getCall().equals(StringDecoder.decodeString(new byte[]{}, 190))) {
            return new RealNameHandler();
        }
        return new UnhandledCallHandler();
    }
}
