/*
 * Callbacks for a reward ad's show, click, close and reward events; none of them carries data.
 */
package com.vivo.mobilead.unified.reward;

/** Hears what a reward video ad does while it shows. */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    /** The user has earned the reward. */
    void onRewardVerify();
}
