/*
 * Parses the response to a resource download: it finds the resource size and passes the response
 * stream to ImageDiskCache, stored under the request URL. The size comes first from the stream's
 * available() estimate and is then replaced by a header value when one is present and parses as a
 * long.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.vivo.mobilead.cache.ImageDiskCache;

import java.io.IOException;
import java.util.Map;

import app.text.decode.StringDecoder;

/**
 * Requests a resource, hands its stream to the cache and returns its size.
 */
public class ResourceRequest extends BaseRequest<ResourceRequest.ResponseData> {

    /**
     * A single static lock serializes parsing and caching across all instances.
     */
    private static byte[] lock = new byte[0];

    @Override
    public ResponseData parseResponse(NetResponse response) {
        ResponseData data;
        synchronized (lock) {
            data = new ResponseData();
            try {
                if (response != null && response.inputStream != null) {
                    data.size = response.inputStream.available();
                }
            } catch (IOException ignore) {
            }

            try {
                // A missing header or an unparsable value is ignored, and the size from
                // available() is kept.
                if (response != null && response.headers != null &&
                        response.headers.containsKey(StringDecoder.decode(new byte[]{}, 103))) {
                    String e = response.headers.get(StringDecoder.decode(new byte[]{}, 199));
                    if (!TextUtils.isEmpty(e)) {
                        data.size = Long.parseLong(e);
                    }
                }
            } catch (Exception ignore) {
            }

            if (response != null && response.inputStream != null) {
                // The stream is handed to the cache under the same URL the request was built with.
                ImageDiskCache.getInstance().putResource(url, response.inputStream);
            }
        }
        return data;
    }

    private String url;

    @Override
    public Map<String, String> getParams() {
        // No query parameters are sent for resource downloads.
        return null;
    }

    public ResourceRequest(String url, RequestCallback callback) {
        super(1, url, callback);
        this.url = url;
    }

    public static class ResponseData {
        public long size;
    }
}
