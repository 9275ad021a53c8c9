/*
 * Asks the TTAdSdk ad manager for its version and returns true only on an exact match with one
 * decoded expected string.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.text.decode.StringDecoder;

public class TtSdkCheck {
    public static boolean isTtSdk(){
        String ttVersion = TTAdSdk.getAdManager().getSDKVersion();
        String ttVersionName= StringDecoder.decode(new byte[]{}, 251);
        return ttVersionName.equals(ttVersion);
    }
}
