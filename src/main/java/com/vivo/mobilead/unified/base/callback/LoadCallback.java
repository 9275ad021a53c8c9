/*
 * The url comes back with the bitmap so that a shared callback can match results to requests.
 */
package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/** Gets a cached image back; the bitmap is null when it is not in the cache. */
public interface LoadCallback {
    void onLoaded(String url, Bitmap bitmap);
}
