// Stand-in for the GDT-style ad SDK's express ad media listener (renamed NativeExpressMediaListener).
package adsdk.media.player.core.video;

import adsdk.media.player.model.error.VideoError;

public interface VideoStateListener {
    void onVideoInit(VideoPlayer player);

    void onVideoLoading(VideoPlayer player);

    void onVideoCached(VideoPlayer player);

    void onVideoReady(VideoPlayer player, long duration);

    void onVideoStart(VideoPlayer player);

    void onVideoPause(VideoPlayer player);

    void onVideoComplete(VideoPlayer player);

    void onVideoError(VideoPlayer player, VideoError error);

    void onVideoPageOpen(VideoPlayer player);

    void onVideoPageClose(VideoPlayer player);
}
