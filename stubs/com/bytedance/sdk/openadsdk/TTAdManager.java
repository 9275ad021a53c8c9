// Stand-in for the Pangle ad SDK's ad manager: the version query, and the ad loader for express ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    String getSDKVersion();

    default TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
