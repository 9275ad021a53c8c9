/*
 * Fetches one URL and streams the body straight into the image disk cache under that URL,
 * reporting only whether the write succeeded.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.cache.ImageDiskCache;

import java.util.Map;

/**
 * Downloads one ad image or material into the image disk cache. Type 0: HttpRequest sets no method, so the
 * connection makes its default GET.
 */
public class HttpRequest2 extends BaseRequest<HttpRequest2.Response> {
    private final String url;

    public HttpRequest2(String url, RequestCallback callback) {
        super(0, url, callback);
        this.url = url;
    }

    @Override
    public Response parseResponse(NetResponse response) {
        Response result = new Response();
        // Short-circuits, so putDisk runs only when a response with a body stream exists; any
        // false along the way gives success false.
        result.success = response != null && response.inputStream != null
                && ImageDiskCache.getInstance().putDisk(url, response.inputStream);
        return result;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class Response {
        public boolean success;
    }
}
