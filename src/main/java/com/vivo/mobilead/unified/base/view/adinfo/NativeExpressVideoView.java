/*
 * Wraps a supplied VideoPlayer in a native express ad view and relays its playback events to the
 * mediaListener held by the parent view. The constructor stores the request, position and source
 * identifiers plus a bidding flag, then adds the player as a child, attaches the listener and may
 * start playback at once depending on network type. Each playback start is also reported through
 * AdReportUtil with those stored identifiers. destroy releases the player.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.report.config.ReportConstants;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.AdReportUtil;

import app.text.decode.StringDecoder2;
import adsdk.media.player.core.video.VideoStateListener;
import adsdk.media.player.core.video.VideoPlayer;
import adsdk.media.player.model.error.VideoError;

public class NativeExpressVideoView extends VivoNativeExpressView {

    private VideoPlayer video;
    private String requestId;
    private String positionId;
    private String sourceTag;
    private boolean bidding;

    /**
     * Attached to the player in the constructor; every forwarding callback checks mediaListener
     * for null first, and the page, init, ready, loading and cached events are ignored.
     */
    private VideoStateListener videoListener = new VideoStateListener() {
        @Override
        public void onVideoComplete(VideoPlayer player) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }

        }

        @Override
        public void onVideoError(VideoPlayer player, VideoError error) {
            if (mediaListener != null) {
                // Fallback error with code -1 and an empty message, used when the player passes a
                // null error.
                VivoAdError defaultErrorInfo = new VivoAdError(-1, "");
                if (error != null) {
                    defaultErrorInfo = new VivoAdError(error.getErrorCode(), error.getErrorMsg());
                }
                mediaListener.onVideoError(defaultErrorInfo);
            }
        }

        @Override
        public void onVideoPause(VideoPlayer player) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoStart(VideoPlayer player) {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // The report is sent whether or not mediaListener is set, using the identifiers
            // captured in the constructor.
            AdReportUtil.report(StringDecoder2.decode(new byte[]{19}, 39), String.valueOf(ReportConstants.reportType), requestId, positionId, sourceTag, 1, bidding);
        }

        @Override
        public void onVideoPageOpen(VideoPlayer player) {

        }

        @Override
        public void onVideoPageClose(VideoPlayer player) {

        }

        @Override
        public void onVideoInit(VideoPlayer player) {

        }

        @Override
        public void onVideoReady(VideoPlayer player, long duration) {
        }

        @Override
        public void onVideoLoading(VideoPlayer player) {

        }

        @Override
        public void onVideoCached(VideoPlayer player) {

        }
    };

    public NativeExpressVideoView(Context context, VideoPlayer video, String requestId, String positionId, String sourceTag, IBidding bidding) {
        super(context, null, bidding);
        this.video = video;
        this.requestId = requestId;
        this.positionId = positionId;
        this.sourceTag = sourceTag;
        // Only whether a bidding object was passed is kept, as the flag sent with start reports.
        this.bidding = bidding != null;
        // With a null player the view stays empty, with no listener and no playback, and destroy
        // later does nothing.
        if (video == null) {
            return;
        }
        //给入参的video穿上衣服，给出对外返回值
        setBackgroundColor(-1);
        // The player is sized to its own content rather than stretched to fill this view.
        addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // Attached before the possible startPlay call below.
        video.setVideoListener(videoListener);
        // network type 100 starts playback right away
        if (NetworkUtil.getNetworkType(context) == 100) {
            video.startPlay();
        }

    }


    @Override
    public void destroy() {
        // Guards the case where the view was built without a player.
        if (video != null) {
            video.destroy();
        }
    }
}
