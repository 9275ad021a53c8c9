/*
 * Maps banner load, open and close one to one onto the express-ad methods inherited from
 * BaseAgent, passing the arguments through unchanged.
 */
package ad.banner;

import ads.nativead.AdHost;
import ads.nativead.AdItem;
import sdk.ads.core.agent.BaseAgent;

/** The vivo channel's banner ads: vivo express views, opened in the host, closed. */
public class BannerController extends BaseAgent {

    public void loadBanner(AdItem param) {
        loadExpressAd(param);
    }

    public void openBanner(AdItem param, AdHost adHost) {
        showExpressAdIn(param, adHost);
    }

    public void closeBanner(AdItem param) {
        closeExpressAd(param);
    }
}
