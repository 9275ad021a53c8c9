package ad.banner;

import ads.nativead.AdHost;
import ads.nativead.AdItem;

/** The vivo channel's express (template) ads, also its express splash: loaded through the vivo ad SDK, opened in the host. */
public class NativeExpressAdManager extends ExpressAdAgent {

    public void loadMsg(AdItem param) {
        load(param);
    }

    public void openSplash(AdItem param, AdHost adHost) {
        open(param, adHost);
    }

    public void clearTimeOutAd(AdItem param) {
        clear(param);
    }

    public void onPause() {

    }

    public void onResume() {

    }
}
