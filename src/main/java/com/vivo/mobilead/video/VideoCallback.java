package com.vivo.mobilead.video;

import com.vivo.mobilead.player.AdConfig;

/** Hears an ad's video; an ad dialog is given it as the ad's video setting. */
public interface VideoCallback extends AdConfig {
}
