package ad.banner;

import ads.nativead.AdHost;
import ads.nativead.AdItem;

/** The vivo channel's banner ads: loaded through the vivo ad SDK's express ad, opened in the host, closed. */
public class BannerController extends ExpressAdAgent {

    public void loadBanner(AdItem param) {
        load(param);
    }

    public void openBanner(AdItem param, AdHost adHost) {
        open(param, adHost);
    }

    public void closeBanner(AdItem param) {
        close(param);
    }

    public void clearTimeOutAd(AdItem param) {
        clear(param);
    }
}
