/*
 * Answers an SdkCall by asking the client for real-name info through an anonymous callback. It
 * then packs the outcome as string pairs into a map that it passes to the call's own SdkCallback.
 */
package com.vivo.unionsdk.client.base.handler;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Handles real-name info queries by delegating to the SDK client's
 * getRealNameInfo and converting the result into an SdkCallback response.
 */
public class RealNameHandler implements CallHandler {

    @Override
    public void handle(final ISdkClient client, final SdkCall call) {
        // The call's context is cast to Activity, so a context that is not an Activity throws
        // ClassCastException here, before the client is asked.
        Activity activity = (Activity) call.getContext();
        VivoRealNameInfoCallback callback = new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isAuth, int authType) {
                Map<String, String> resultData = new HashMap<>();
                // Every value is stored as a string, so the booleans and the int auth type go
                // through String.valueOf and the receiver has to parse them back.
                resultData.put(StringDecoder.decodeString(new byte[]{}, 180), String.valueOf(true));
                resultData.put(StringDecoder.decodeString(new byte[]{}, 72), String.valueOf(isAuth));
                resultData.put(StringDecoder.decodeString(new byte[]{}, 242), String.valueOf(authType));
                call.getCallback().onSdkResult(resultData);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> resultData = new HashMap<>();
                // The failure map carries a single entry, so no auth fields reach the callback on
                // this path.
                resultData.put(StringDecoder2.decode(new byte[]{}, 250), String.valueOf(true));
                call.getCallback().onSdkResult(resultData);
            }
        };

        client.getRealNameInfo(activity, callback);
    }
}
