/*
 * Returns true only when the version KsAdSDK reports exactly equals one decoded expected string; a
 * null reported version gives false.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.kwad.sdk.api.KsAdSDK;

import app.text.decode.StringDecoder;

public class KsSdkCheck {
    public static boolean isKsSdk(){
        String ksVersion = KsAdSDK.getSDKVersion();
        String ksVersionName= StringDecoder.decode(new byte[]{}, 209);
        return ksVersionName.equals(ksVersion);
    }
}
