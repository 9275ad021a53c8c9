/*
 * Both calls go straight to TTAdSdk's static methods each time; this class holds no state and
 * caches nothing.
 */
package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** The Pangle ad SDK as the express ads reach it: whether it has started, and its ad manager. */
public class AdSdkHelper {
    public static boolean isInitialized() {
        return TTAdSdk.isInitSuccess();
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
