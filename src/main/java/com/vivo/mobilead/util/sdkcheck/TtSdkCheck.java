package com.vivo.mobilead.util.sdkcheck;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import ooooo0O0.OooO0O.OooO0O.OOOOo0o.OOOOo0o.OooO0O_2;

public class TtSdkCheck {
    public static boolean isTtSdk(){
        String ttVersion = TTAdSdk.getAdManager().getSDKVersion();
        String ttVersionName= OooO0O_2.OOOOo0o(new byte[]{}, 251);
        return ttVersionName.equals(ttVersion);
    }
}
