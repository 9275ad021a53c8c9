// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served by a public registry):
// only the version query the ad SDK's check calls. The stand-in reports its own version.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = () -> "standin";

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
