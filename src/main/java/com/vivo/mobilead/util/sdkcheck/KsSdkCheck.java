package com.vivo.mobilead.util.sdkcheck;

import com.kwad.sdk.api.KsAdSDK;

import ooooo0O0.OooO0O.OooO0O.OOOOo0o.OOOOo0o.OooO0O_2;

public class KsSdkCheck {
    public static boolean isKsSdk(){
        String ksVersion = KsAdSDK.getSDKVersion();
        String ksVersionName= OooO0O_2.OOOOo0o(new byte[]{}, 209);
        return ksVersionName.equals(ksVersion);
    }
}
