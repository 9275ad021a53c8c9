/*
 * Keeps the url, level and callback given at construction. When run, it reads the url's bitmap
 * from ImageDiskCache and passes the url and bitmap to the callback.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

/** Reads a cached image off the calling thread and hands it to the callback. */
public class LoadTask extends SafeRunnable {
    private final String url;
    private final int level;
    private final LoadCallback callback;

    public LoadTask(String url, int level, LoadCallback callback) {
        this.url = url;
        this.level = level;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        // Without a callback the cache is not read at all.
        if (callback != null) {
            callback.onLoaded(url, ImageDiskCache.getInstance().getBitmap(url));
        }
    }
}
