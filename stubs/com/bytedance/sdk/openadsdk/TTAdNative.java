// Stand-in for the Pangle ad SDK's TTAdNative: the ad service is not reachable here, so every express ad
// request answers "no ad" through onError.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {
    public static final int NO_AD = 20001;

    /**
     * Answers at once; Pangle answers after its network request.
     */
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(NO_AD, "no ad for " + slot.getCodeId());
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
