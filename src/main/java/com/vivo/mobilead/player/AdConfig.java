package com.vivo.mobilead.player;

/** What an ad dialog is told about the ad's video; the video callback is one. */
public interface AdConfig {
}
