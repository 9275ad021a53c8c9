/*
 * Starts a real-name query by sending a named SdkCall that carries the activity and an
 * SdkCallback. That callback turns the returned string map back into calls on the caller's
 * VivoRealNameInfoCallback.
 */
package com.vivo.unionsdk.client.core;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class RealNameQuery {

    public static void queryRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> resultData) {
                // A missing or unparsable success flag counts as false and is reported as a
                // failure.
                boolean handled = Helpers.stringToBoolean(resultData.get(StringDecoder.decodeString(new byte[]{}, 132)), false);

                if (handled) {
                    boolean isAuth = Helpers.stringToBoolean(resultData.get(StringDecoder2.decode(new byte[]{}, 191)), false);
                    // A missing or non-numeric auth type becomes 0.
                    int authType = Helpers.stringToInt(resultData.get(StringDecoder.decodeString(new byte[]{}, 164)), 0);
                    callback.onGetRealNameInfoSucc(isAuth, authType);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };

        SdkCall call = SdkCall.newCall(StringDecoder.decodeString(new byte[]{}, 249)).
                withContext(activity).setCallback(sdkCallback);

        // Nothing is returned; the outcome arrives only through sdkCallback.
        call.call();
    }
}
