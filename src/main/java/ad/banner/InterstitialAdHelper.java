package ad.banner;

import ads.nativead.AdHost;
import ads.nativead.AdItem;

/** The vivo channel's interstitial ads: loaded through the vivo ad SDK's express ad, shown in the host, removed. */
public class InterstitialAdHelper extends ExpressAdAgent {

    public void loadAd(AdItem param) {
        load(param);
    }

    public void showAd(AdItem param, AdHost adHost) {
        open(param, adHost);
    }

    public void removeAd(AdItem param) {
        close(param);
    }

    /** Drops a loaded ad that timed out. */
    public void removeAdSafely(AdItem param) {
        clear(param);
    }
}
