// Stand-in for the vivo ad SDK's public native-ad API (an AAR from the vendor, served by no registry):
// what a native ad's video tells the app.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoCached();

    void onVideoPlay();

    void onVideoPause();

    void onVideoError(VivoAdError error);

    void onVideoCompletion();

    void onVideoStart();
}
