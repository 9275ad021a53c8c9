package com.vivo.mobilead.antifraud.http;

/**
 * Where and as whom a device-id request is sent. The anti-fraud server's address is the setting
 * {@code antifraud.server.url} (a system property); nothing names a fixed address.
 */
public class RequestConfig {
    final String url;
    final String appKey;
    final String appId;
    final String appSecret;

    private RequestConfig(String url, String appKey, String appId, String appSecret) {
        this.url = url;
        this.appKey = appKey;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public static RequestConfig create(String appKey, String appId, String appSecret) {
        return new RequestConfig(System.getProperty("antifraud.server.url", ""), appKey, appId, appSecret);
    }
}
