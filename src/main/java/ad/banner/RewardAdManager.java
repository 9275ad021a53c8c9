package ad.banner;

import ads.nativead.AdHost;
import ads.nativead.AdItem;

/** The vivo channel's reward ads: loaded through the vivo ad SDK's express ad, shown in the host, closed. */
public class RewardAdManager extends ExpressAdAgent {

    public void loadAd(AdItem param) {
        load(param);
    }

    public void showAd(AdItem param, AdHost adHost) {
        open(param, adHost);
    }

    public void closeAd(AdItem param) {
        close(param);
    }

    /** Drops a loaded ad that timed out. */
    public void removeAd(AdItem param) {
        clear(param);
    }

    public boolean hasCachedAd() {
        return hasReady();
    }

    public void onPause() {

    }

    public void onResume() {

    }
}
