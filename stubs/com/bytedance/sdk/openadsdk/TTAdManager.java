// Stand-in for the Pangle ad SDK's ad manager: the version query only.
package com.bytedance.sdk.openadsdk;

public interface TTAdManager {
    String getSDKVersion();
}
