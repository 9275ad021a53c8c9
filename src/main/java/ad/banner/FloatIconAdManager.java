/*
 * Maps icon-ad load, open and close onto the inherited express-ad methods, and adds an onDestroy
 * that empties the inherited shown and loaded maps.
 */
package ad.banner;

import android.view.View;

import ads.nativead.AdHost;
import ads.nativead.AdItem;
import core.ui.ViewUtil;
import sdk.ads.core.agent.BaseAgent;

/** The vivo channel's floating icon ads: vivo express views, opened in the host, closed. */
public class FloatIconAdManager extends BaseAgent {

    public void loadIconAD(AdItem param) {
        loadExpressAd(param);
    }

    public void openIconAd(AdItem param, AdHost adHost) {
        showExpressAdIn(param, adHost);
    }

    public void closeIconAd(AdItem param) {
        closeExpressAd(param);
    }

    /** Drops every icon ad, loaded or open: their activity is gone. */
    public void onDestroy() {
        // Views are removed while shown still lists them, because clearing first would leave no
        // way to reach them here.
        for (View view : shown.values()) {
            ViewUtil.removeView(view);
        }
        shown.clear();
        loaded.clear();
    }
}
