// Stand-in for the vivo ad SDK's public splash-ad API (an AAR from the vendor, served by no registry).
// There is no ad network here: a load is answered, on the main thread, with the splash view a test's own
// call put up for the position (serve), else with "no ad". The view counts as shown once it is attached
// to a window, a tap on it is a click, and its display time over is told SHOW_MILLIS after it showed.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.HashMap;
import java.util.Map;

public class UnifiedVivoSplashAd {
    public static final int NO_AD = 1;
    public static final long SHOW_MILLIS = 5000L;

    private static final Map<String, View> served = new HashMap<>();

    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.listener = listener;
        this.params = params;
    }

    /** Puts up a splash ad view for a position; the next load for it gets it (a test's own call). */
    public static synchronized void serve(String positionId, View ad) {
        served.put(positionId, ad);
    }

    private static synchronized View take(String positionId) {
        return served.remove(positionId);
    }

    public void loadAd() {
        final View ad = take(params.getPositionId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onAdFailed(new VivoAdError(NO_AD, "no ad"));
                    return;
                }
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        listener.onAdShow();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdTimeOver();
                            }
                        }, SHOW_MILLIS);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                listener.onAdReady(ad);
            }
        });
    }
}
