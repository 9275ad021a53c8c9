package ad.banner;

import ads.nativead.AdHost;
import ads.nativead.AdItem;

/** The vivo channel's floating icon ads: loaded through the vivo ad SDK's express ad, opened in the host, closed. */
public class FloatIconAdManager extends ExpressAdAgent {

    public void loadIconAD(AdItem param) {
        load(param);
    }

    public void openIconAd(AdItem param, AdHost adHost) {
        open(param, adHost);
    }

    public void closeIconAd(AdItem param) {
        close(param);
    }

    public void clearTimeOutAd(AdItem param) {
        clear(param);
    }

    public void onDestroy() {
        destroy();
    }
}
