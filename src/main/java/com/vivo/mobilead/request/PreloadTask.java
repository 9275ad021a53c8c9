/*
 * Makes an ad asset URL ready before use. It skips the network when the disk image cache already
 * holds the URL, and otherwise calls requestWithRetry with 3. It returns 0 for success and 1 for
 * failure and also reports to an optional listener.
 */
package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache.ImageDiskCache;
import app.assets.loader.Logger;

import java.util.concurrent.Callable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class PreloadTask implements Callable<Integer> {

    private String url;
    private LoadListener listener;

    public PreloadTask(String materialId, String url, LoadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {
        // A null URL fails at once with code 402122 and returns 1 without touching the cache or
        // the network.
        if (url == null) {
            if(listener != null) {
                listener.onFailed(new AdError(402122, StringDecoder2.decode(new byte[]{}, 182), null, null));
            }
            return 1;
        }

        boolean hasCache = ImageDiskCache.getInstance().hasDisk(url);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 181), StringDecoder.decodeString(new byte[]{}, 55) + hasCache);
        if (hasCache) {
            if(listener != null) {
                listener.onSuccess();
            }
            return 0;
        }
        HttpRequest2 httpRequest = new HttpRequest2(url, null);
        HttpRequest httpClient = new HttpRequest(httpRequest);
        // Only AdException is handled here; any other exception escapes call() with no listener
        // callback.
        try {
            httpClient.requestWithRetry(3);
        } catch (AdException e) {
            if(listener != null) {
                listener.onFailed(new AdError(e.getCode(), e.getMsg(), null, null));
            }
            return 1;
        }
        // A cache hit and a finished download report success the same way, so the listener cannot
        // tell them apart.
        if(listener != null) {
            listener.onSuccess();
        }
        return 0;
    }
}
