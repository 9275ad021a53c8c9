/*
 * Only the error callback carries data, a VivoAdError with a code and a message; the others just
 * signal events.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Gets what an ad's video does. */
public interface MediaListener {
    void onVideoCached();

    void onVideoPlay();

    void onVideoStart();

    void onVideoPause();

    void onVideoCompletion();

    void onVideoError(VivoAdError error);
}
