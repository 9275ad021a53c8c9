/*
 * Each player event is a separate method, so an implementer must supply all nine, even those it
 * ignores.
 */
package com.vivo.mobilead.video;

/** Hears an ad video's player: its preparation, progress (ms), first frame, state changes, errors and end. */
public interface VideoPlayListener {
    void onVideoPrepared();

    void onProgressUpdate(long current, long total);

    /**
     * An error arrives as a type, a code and a readable reason rather than as an exception.
     */
    void onVideoError(int errorType, int errorCode, String reason);

    /** The player's state changed (0 playing). */
    void onPlayStateChanged(int state);

    void onRenderStart();

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoCompletion();
}
