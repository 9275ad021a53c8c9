/*
 * Interstitial agent whose still and video variants take the same express-ad path in BaseAgent, so
 * both kinds share the loaded and shown maps and one key holds one view; shows pass no callback.
 */
package sdk.ads.core.agent;

import ads.nativead.AdItem;

/** Interstitial ads, still and video: vivo express views over the current activity. */
public class InterstitialAgent extends BaseAgent {
    public void loadAd(AdItem ad) {
        loadExpressAd(ad);
    }

    public void loadVideoAd(AdItem ad) {
        loadExpressAd(ad);
    }

    public void showAd(AdItem ad) {
        showExpressAd(ad, null);
    }

    public void showVideoAd(AdItem ad) {
        showExpressAd(ad, null);
    }

    public void closeAd(AdItem ad) {
        closeExpressAd(ad);
    }

    public void closeVideoAd(AdItem ad) {
        closeExpressAd(ad);
    }
}
