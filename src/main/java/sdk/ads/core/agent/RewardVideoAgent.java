/*
 * Reward video agent forwarding load, show and close to BaseAgent's express-ad path; a show
 * reports no open callback.
 */
package sdk.ads.core.agent;

import ads.nativead.AdItem;

/** Reward video ads: vivo express views over the current activity. */
public class RewardVideoAgent extends BaseAgent {
    public void loadAd(AdItem ad) {
        loadExpressAd(ad);
    }

    public void showAd(AdItem ad) {
        showExpressAd(ad, null);
    }

    public void closeAd(AdItem ad) {
        closeExpressAd(ad);
    }
}
