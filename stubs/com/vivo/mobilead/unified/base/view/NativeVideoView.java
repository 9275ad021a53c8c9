// Stand-in for the vivo ad SDK's public native-ad API (an AAR from the vendor, served by no registry):
// the video view of a native video ad. There is no player here: start and pause only tell the listener.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class NativeVideoView extends FrameLayout {
    private MediaListener listener;
    private boolean playing;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (listener != null) {
            listener.onVideoStart();
            listener.onVideoPlay();
        }
        playing = true;
    }

    public void pause() {
        if (playing && listener != null) {
            listener.onVideoPause();
        }
        playing = false;
    }

    public void release() {
        playing = false;
        listener = null;
    }
}
