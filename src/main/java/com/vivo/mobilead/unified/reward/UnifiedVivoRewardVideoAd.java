/*
 * Holds a won bid's ad together with its params and listeners. It shows the ad by putting itself
 * in the static showing field and starting RewardVideoActivity, which reads and clears that field.
 * The fields are package-private so that screen can read them.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * A reward video ad: the ad of a won bid, shown on its own screen ({@link RewardVideoActivity}), whose
 * show, clicks, reward and close go to the listener and whose video's events to the media listener.
 */
public class UnifiedVivoRewardVideoAd {
    /** The ad the next reward screen shows. */
    static UnifiedVivoRewardVideoAd showing;

    final AdParams adParams;
    final UnifiedVivoRewardVideoAdListener listener;
    MediaListener mediaListener;
    /**
     * Null until loadBidAd is called; while null, showAd does nothing.
     */
    AdItem2 ad;

    public UnifiedVivoRewardVideoAd(AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.adParams = adParams;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Takes the ad of a won bid to show. */
    public void loadBidAd(AdItem2 ad, long price) {
        // A later call replaces the ad, and a null ad makes showAd do nothing again.
        this.ad = ad;
    }

    /** Opens the ad's screen over the activity; nothing without an ad. */
    public void showAd(Activity activity) {
        if (ad == null || activity == null) {
            return;
        }
        // Set just before the screen starts; if showAd runs twice before that screen's onCreate,
        // the later ad is the one shown.
        showing = this;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }
}
