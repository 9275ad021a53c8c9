// Stand-in for the GDT-style ad SDK's express ad view (renamed NativeExpressADView): a view that plays
// the ad's video and tells its listener. The stand-in service never delivers an ad, so no real one exists.
package adsdk.media.player.core.video;

import android.content.Context;
import android.widget.FrameLayout;

public class VideoPlayer extends FrameLayout {
    private VideoStateListener listener;

    public VideoPlayer(Context context) {
        super(context);
    }

    public void setVideoListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public void render() {
    }

    public void startPlay() {
        if (listener != null) {
            listener.onVideoStart(this);
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
