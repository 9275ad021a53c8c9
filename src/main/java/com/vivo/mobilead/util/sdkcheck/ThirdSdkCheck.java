/*
 * Returns true only when SdkInfo.getVersion() exactly equals one decoded expected string; a null
 * reported version gives false.
 */
package com.vivo.mobilead.util.sdkcheck;

import app.text.decode.StringDecoder;
import thirdparty.adsdk.SdkInfo;

public class ThirdSdkCheck {
    public static boolean isThirdSdk(){
        String sdkVersion = SdkInfo.getVersion(); 
        String expectedVersion= StringDecoder.decode(new byte[]{}, 59);
        return expectedVersion.equals(sdkVersion);
    }
}
