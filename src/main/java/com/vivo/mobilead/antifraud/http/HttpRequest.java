package com.vivo.mobilead.antifraud.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** POSTs a device-id request body and hands the answer to its callback, trying again as the callback allows. */
public class HttpRequest {
    private RequestConfig config;

    /** A request's state and its answer handling. */
    public abstract static class Callback<T> {
        public final Data data = new Data();

        public static class Data {
            public volatile boolean cancelled;
            public int retryCount;
            public int retryLimit;
            public byte[] body;
            public String tag;
        }

        public Callback(boolean async, int retryLimit) {
            data.retryLimit = retryLimit;
        }

        public abstract void onSuccess(String response);

        /** Counts the failed attempt; true when no attempt is left now, so the request is kept for later. */
        public boolean onFailure(String error, int code) {
            data.retryCount++;
            return data.retryCount >= data.retryLimit;
        }
    }

    public HttpRequest setConfig(RequestConfig config) {
        this.config = config;
        return this;
    }

    public void send(byte[] body, boolean https, Object tag, Callback<?> callback) {
        callback.data.body = body;
        callback.data.tag = tag == null ? null : tag.toString();
        while (!callback.data.cancelled) {
            int code = 0;
            String error;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(config.url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("appKey", config.appKey);
                connection.setRequestProperty("appId", config.appId);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(callback.data.body);
                }
                code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(read(connection.getInputStream()));
                    return;
                }
                error = "http " + code;
            } catch (Exception e) {
                error = String.valueOf(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            if (callback.onFailure(error, code)) {
                return;
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
