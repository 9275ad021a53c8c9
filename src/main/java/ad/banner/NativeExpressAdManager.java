/*
 * Forwards express-ad loading and opening, splash included, to the inherited BaseAgent methods
 * unchanged.
 */
package ad.banner;

import ads.nativead.AdHost;
import ads.nativead.AdItem;
import sdk.ads.core.agent.BaseAgent;

/** The vivo channel's express (template) ads, also its express splash: vivo express views, opened in the host. */
public class NativeExpressAdManager extends BaseAgent {

    public void loadMsg(AdItem param) {
        loadExpressAd(param);
    }

    public void openSplash(AdItem param, AdHost adHost) {
        showExpressAdIn(param, adHost);
    }

    /**
     * Pause and resume are accepted and ignored, and the loaded ads are left as they are.
     */
    public void onPause() {

    }

    public void onResume() {

    }
}
