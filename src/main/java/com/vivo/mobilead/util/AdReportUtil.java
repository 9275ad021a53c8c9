package com.vivo.mobilead.util;

import app.assets.loader.Logger;

import com.vivo.ad.model.AdItem2;

import java.util.List;

/**
 * The SDK's event reports (download, install, video play, http-dns failure). The report server is outside
 * this app, so each report is written to the log as one line.
 */
public class AdReportUtil {
    private static final String TAG = "AdReport";

    private static void report(String event, AdItem2 ad, Object... values) {
        StringBuilder line = new StringBuilder(event).append(' ').append(ad == null ? null : ad.getAdId());
        for (Object value : values) {
            line.append(' ').append(value);
        }
        Logger.info(TAG, line.toString());
    }

    public static void reportInstallStart(AdItem2 ad) {
        report("installStart", ad);
    }

    public static void reportInstallResult(AdItem2 ad, int result) {
        report("installResult", ad, result);
    }

    public static void reportResume(AdItem2 ad, int mode, String deviceInfo) {
        report("downloadResume", ad, mode, deviceInfo);
    }

    public static void reportDownloadStart(AdItem2 ad, int mode, int retryTimes, String deviceInfo) {
        report("downloadStart", ad, mode, retryTimes, deviceInfo);
    }

    public static void reportDownloadResult(AdItem2 ad, int result, int progress, String deviceInfo) {
        report("downloadResult", ad, result, progress, deviceInfo);
    }

    public static void reportStatus(AdItem2 ad, String deviceInfo) {
        report("downloadStatus", ad, deviceInfo);
    }

    public static void reportVideoPlay(String adId, int adType, int reportType, List<String> trackingUrls, int playStatus,
                                       String sourceName, String requestId, String extraInfo, String extra) {
        Logger.info(TAG, "videoPlay " + adId + " " + adType + " " + reportType + " " + trackingUrls + " " + playStatus
                + " " + sourceName + " " + requestId + " " + extraInfo + " " + extra);
    }

    public static void reportHttpDnsFailure(String adType, String deviceInfo, String traceId, String appId) {
        report("httpDnsFailure", null, adType, deviceInfo, traceId, appId);
    }
}
