// Stand-in for the vivo ad SDK's public native-ad API (an AAR from the vendor, served by no registry).
// There is no ad network here: a load is answered, on the main thread, with the ads a test's own call
// put up for the position (serve), else with "no ad".
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VivoNativeAd {
    public static final int NO_AD = 1;

    private static final Map<String, List<NativeResponse>> served = new HashMap<>();

    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    /** Puts up ads for a position; the next load for it gets them (a test's own call). */
    public static synchronized void serve(String positionId, List<NativeResponse> ads) {
        served.put(positionId, new ArrayList<>(ads));
    }

    private static synchronized List<NativeResponse> take(String positionId) {
        return served.remove(positionId);
    }

    public void loadAd() {
        final List<NativeResponse> ads = take(params.getPositionId());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ads == null || ads.isEmpty()) {
                    listener.onNoAD(new AdError(NO_AD, "no ad", null, params.getPositionId()));
                } else {
                    listener.onADLoaded(ads);
                }
            }
        });
    }
}
