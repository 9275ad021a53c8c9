/*
 * Native-ad agent: each load records the item under its ad key and hands it to NativeAdManager,
 * and a timeout clear looks the item up by key so the manager can drop it. All load variants share
 * loadAd.
 */
package sdk.ads.core.agent;

import java.util.HashMap;
import java.util.Map;

import ad.banner.NativeAdManager;
import ads.nativead.AdItem;

/**
 * Native ("msg") ads of every form (interstitial, banner, video, plain): loaded as self-render native ads
 * by the app's vivo native loader, which hands each to its item; the app's own views show them.
 */
public class MsgAgent extends BaseAgent {
    private final NativeAdManager nativeManager = new NativeAdManager();
    /**
     * Needed because the manager clears by item while timeouts arrive by key; a later load with
     * the same key replaces the entry.
     */
    private final Map<String, AdItem> items = new HashMap<>();

    public void loadAd(AdItem ad) {
        items.put(ad.getAdKey(), ad);
        nativeManager.loadAD(ad);
    }

    public void loadInterstitialAd(AdItem ad) {
        loadAd(ad);
    }

    public void loadNativeAd(AdItem ad) {
        loadAd(ad);
    }

    public void loadBannerAd(AdItem ad) {
        loadAd(ad);
    }

    public void loadVideoAd(AdItem ad) {
        loadAd(ad);
    }

    @Override
    public void clearTimeOutAd(String adKey) {
        // Overrides the express-map clear, and BaseAgent's clearTimeOutAd(AdItem) also lands here
        // through its key; an unknown key does nothing.
        AdItem ad = items.remove(adKey);
        if (ad != null) {
            nativeManager.clearTimeOutAd(ad);
        }
    }
}
