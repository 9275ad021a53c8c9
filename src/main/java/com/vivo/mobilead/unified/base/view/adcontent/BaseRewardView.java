/*
 * Declares what an activity uses to drive a reward video screen: give it the ad and the listeners,
 * then forward pause, resume, stop, back press and destroy. Subclasses hold all the behaviour.
 */
package com.vivo.mobilead.unified.base.view.adcontent;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** The screen of a reward video ad, driven by the activity that shows it. */
public abstract class BaseRewardView extends FrameLayout {

    public BaseRewardView(Context context) {
        super(context);
    }

    /**
     * Takes the ad and its BackUrlInfo, with the sourceAppend, adPosition and req values as they
     * stand.
     */
    public abstract void setAdData(AdItem2 ad, BackUrlInfo backUrlInfo, String sourceAppend, int adPosition, int req);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void setMediaListener(MediaListener listener);

    public abstract void pause();

    public abstract void resume();

    public abstract void onStop();

    public abstract void handleBackPressed();

    public abstract void destroy();
}
