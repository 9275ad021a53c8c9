package com.vivo.mobilead.util.sdkcheck;

import ooooo0O0.OooO0O.OooO0O.OOOOo0o.OOOOo0o.OooO0O_2;
import thirdparty.adsdk.SdkInfo;

public class ThirdSdkCheck {
    public static boolean isThirdSdk(){
        String sdkVersion = SdkInfo.getVersion(); 
        String expectedVersion= OooO0O_2.OOOOo0o(new byte[]{}, 59);
        return expectedVersion.equals(sdkVersion);
    }
}
