/*
 * Fills the base adapter's six agent fields once, in the constructor, so each adapter instance has
 * its own agents. checkAD asks for a new load only when an ad reports itself not loaded.
 */
package com.O.OO.vivo;

import ads.nativead.AdItem;
import ads.nativead.BaseAdAdapter;
import sdk.ads.core.agent.BannerAgent;
import sdk.ads.core.agent.InitAgent;
import sdk.ads.core.agent.InterstitialAgent;
import sdk.ads.core.agent.MsgAgent;
import sdk.ads.core.agent.RewardVideoAgent;
import sdk.ads.core.agent.SplashAgent;

/** The vivo ad channel: the base channel's requests go to the vivo agents of each ad format. */
public class VivoAdAdapter extends BaseAdAdapter {

    public VivoAdAdapter() {
        baseInitAgent = new InitAgent();
        baseSplashAgent = new SplashAgent();
        baseBannerAgent = new BannerAgent();
        baseIntersitialAgent = new InterstitialAgent();
        baseRewardVideoAgent = new RewardVideoAgent();
        baseMsgAgent = new MsgAgent();
    }

    @Override
    public String getName() {
        return "vivo";
    }

    /** An ad that is not loaded (yet, or any more) is loaded again. */
    @Override
    public void checkAD(AdItem ad) {
        // No load starts while isLoaded() is true, so repeated checks don't reload a ready ad.
        if (!ad.isLoaded()) {
            loadAD(ad);
        }
    }
}
