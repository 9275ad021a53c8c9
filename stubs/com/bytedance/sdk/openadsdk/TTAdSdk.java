// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served by a public registry):
// the version query the ad SDK's check calls (the stand-in reports its own version), and its start.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = () -> "standin";
    private static boolean started;

    public static synchronized void init(android.content.Context context) {
        started = true;
    }

    public static synchronized boolean isInitSuccess() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
