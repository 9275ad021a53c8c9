/*
 * Drives splash ads through NativeAd. loadAd remembers the item's key and starts the loader's
 * splash fetch; showAd asks the loader to open the splash and wraps the host AdManager2 makes, so
 * the view and item are recorded and the callback hears OPEN once the view is added. closeAd
 * detaches that recorded view and tells its item. showSplash fetches again for the last loaded
 * key, but only after the InitAgent in baseInitAgent reports a started SDK.
 */
package sdk.ads.core.agent;

import android.app.Activity;
import android.view.View;

import ad.banner.NativeAd;
import ads.nativead.AdController.AdCallback;
import ads.nativead.AdEventType;
import ads.nativead.AdHost;
import ads.nativead.AdItem;
import ads.nativead.AdManager2;
import app.assets.loader.Logger;
import core.ui.ViewUtil;

/**
 * Splash ads through the app's vivo splash loader: a load fetches the ad (kept by the loader), a show puts
 * it up; the start splash (the app's picture, then the splash ad of the last loaded position) once the
 * SDK has started.
 */
public class SplashAgent extends BaseAgent {
    private static final String TAG = "SplashAgent";
    /**
     * Must be assigned by the owner; while it is null, showSplash does nothing.
     */
    public InitAgent baseInitAgent;
    private final NativeAd splash = new NativeAd();
    /**
     * The last key passed to loadAd; null until the first load, which also blocks showSplash.
     */
    private String splashKey;
    private View shownView;
    private AdItem shownAd;

    public void loadAd(AdItem ad) {
        splashKey = ad.getAdKey();
        splash.loadSplash(ad.getAdKey(), ad, null);
    }

    public void showAd(final AdItem ad, final AdCallback callback) {
        final AdHost host = AdManager2.getManager().createAdListener(ad);
        splash.openSplash(ad, new AdHost() {
            @Override
            public void addADView(View view, String adResource) {
                host.addADView(view, adResource);
                // Recorded only after the host has the view, so closeAd targets what is actually
                // on screen.
                shownView = view;
                shownAd = ad;
                if (callback != null) {
                    callback.onOpenResult(ad, AdEventType.OPEN, null);
                }
            }

            @Override
            public Activity getActivity() {
                return host.getActivity();
            }
        });
    }

    /** Takes down the shown splash ad, unless the SDK already closed it (skipped or its time over). */
    public void closeAd() {
        // shownAd is set together with shownView, so it is non-null whenever this passes.
        if (shownView != null && shownView.getParent() != null) {
            ViewUtil.removeView(shownView);
            shownAd.notifyClosed();
        }
        // Cleared either way, so a repeated close does nothing.
        shownView = null;
    }

    public void showSplash(String tickerLogo, String logo, String tickerLogoTransparent, String logoTransparent) {
        if (baseInitAgent == null || !baseInitAgent.initialized || splashKey == null) {
            Logger.debug(TAG, "showSplash: SDK not started or no splash position");
            return;
        }
        // Fetches for the remembered key with no item and no host.
        splash.loadSplash(splashKey, null, null);
    }
}
