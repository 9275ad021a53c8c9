/*
 * Banner agent that passes load, show and close straight to BaseAgent's shared express-ad path;
 * only show forwards a caller's callback.
 */
package sdk.ads.core.agent;

import ads.nativead.AdController.AdCallback;
import ads.nativead.AdItem;

/** Banner ads: vivo express views over the current activity. */
public class BannerAgent extends BaseAgent {
    public void loadAd(AdItem ad) {
        loadExpressAd(ad);
    }

    public void showAd(AdItem ad, AdCallback callback) {
        showExpressAd(ad, callback);
    }

    public void closeAd(AdItem ad) {
        closeExpressAd(ad);
    }
}
