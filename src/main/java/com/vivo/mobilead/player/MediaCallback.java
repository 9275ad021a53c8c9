/*
 * Playback events a player reports; implementers must handle all seven, from prepare through
 * progress and error.
 */
package com.vivo.mobilead.player;

/** What a player tells about its playback. */
public interface MediaCallback {
    void onVideoPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoProgress(int position, int duration);

    void onVideoError(int code, int extra, String msg);
}
