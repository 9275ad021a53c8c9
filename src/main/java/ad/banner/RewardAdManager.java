/*
 * Maps reward-ad load, show and close onto the inherited express-ad methods, drops timed-out ads
 * by key, and reports whether any ad is loaded.
 */
package ad.banner;

import ads.nativead.AdHost;
import ads.nativead.AdItem;
import sdk.ads.core.agent.BaseAgent;

/** The vivo channel's reward ads: vivo express views, shown in the host, closed. */
public class RewardAdManager extends BaseAgent {

    public void loadAd(AdItem param) {
        loadExpressAd(param);
    }

    public void showAd(AdItem param, AdHost adHost) {
        showExpressAdIn(param, adHost);
    }

    public void closeAd(AdItem param) {
        closeExpressAd(param);
    }

    /** Drops a loaded ad that timed out. */
    public void removeAd(AdItem param) {
        clearTimeOutAd(param.getAdKey());
    }

    public boolean hasCachedAd() {
        // Any entry counts, whatever its slot, so true does not mean this particular item is
        // ready.
        return !loaded.isEmpty();
    }

    public void onPause() {

    }

    public void onResume() {

    }
}
