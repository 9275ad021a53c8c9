/*
 * Maps interstitial load, show and remove onto the inherited express-ad methods, while
 * removeAdSafely drops the entry by ad key through clearTimeOutAd.
 */
package ad.banner;

import ads.nativead.AdHost;
import ads.nativead.AdItem;
import sdk.ads.core.agent.BaseAgent;

/** The vivo channel's interstitial ads: vivo express views, shown in the host, removed. */
public class InterstitialAdHelper extends BaseAgent {

    public void loadAd(AdItem param) {
        loadExpressAd(param);
    }

    public void showAd(AdItem param, AdHost adHost) {
        showExpressAdIn(param, adHost);
    }

    public void removeAd(AdItem param) {
        closeExpressAd(param);
    }

    /** Drops a loaded ad that timed out. */
    public void removeAdSafely(AdItem param) {
        // Only the key is used, so the item need not be the instance that was loaded.
        clearTimeOutAd(param.getAdKey());
    }
}
