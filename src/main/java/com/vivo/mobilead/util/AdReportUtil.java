/*
 * Turns every report into one line in the log under the tag AdReport, built from an event name,
 * the ad's id and the values in call order. Most methods go through the private report, which
 * joins the parts with single spaces. reportVideoPlay builds its own line, and the ad-less reports
 * go through reportValues, so their second field is the text null. The overloads of reportClick,
 * reportShow, reportEvent, reportDownloadStart and report differ only in their parameters, so
 * adding an argument can change which one a call picks.
 */
package com.vivo.mobilead.util;

import app.assets.loader.Logger;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;

import java.util.List;

/**
 * The SDK's event reports (download, install, video play, http-dns failure). The report server is outside
 * this app, so each report is written to the log as one line.
 */
public class AdReportUtil {
    private static final String TAG = "AdReport";

    private static void report(String event, AdItem2 ad, Object... values) {
        // A null ad writes the word null where the id goes, so the field count stays the same.
        StringBuilder line = new StringBuilder(event).append(' ').append(ad == null ? null : ad.getAdId());
        // Each value is appended in its string form, and null as null; for example, installResult
        // for an ad with id a1 and result 2 gives "installResult a1 2".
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
        // Builds its line by hand with no ad id field, so the tracking URL list is written in the
        // list's own string form.
        Logger.info(TAG, "videoPlay " + adId + " " + adType + " " + reportType + " " + trackingUrls + " " + playStatus
                + " " + sourceName + " " + requestId + " " + extraInfo + " " + extra);
    }

    public static void reportHttpDnsFailure(String adType, String deviceInfo, String traceId, String appId) {
        // With six arguments no public report overload fits, so the null goes to the private
        // report as the ad.
        report("httpDnsFailure", null, adType, deviceInfo, traceId, appId);
    }

    // the ad views' and express ads' reports: each is one log line of its event and values

    private static void reportValues(String event, Object... values) {
        // The values array is passed on as the varargs array itself, so each value becomes its own
        // field after the event and the word null: reportValues("s", "x", 3) gives "s null x 3".
        report(event, null, values);
    }

    public static void reportBid(AdItem2 ad, String value) {
        // Serves both the price, as a number string, and the bid result text, under the same
        // event.
        report("bid", ad, value);
    }

    public static void reportClick(AdItem2 ad, String positionId) {
        // Logs under the CLICK constant's string form, with the position id as the extra.
        reportEvent(ad, AdConstants.AdMaterial.CLICK, positionId);
    }

    public static void reportEvent(AdItem2 ad, AdConstants.AdMaterial event, String extra) {
        // String.valueOf gives the event's string form, and a null event is written as null.
        report(String.valueOf(event), ad, extra);
    }

    public static void reportClick(String event, String adType, String adId, String token, String positionId,
                                   int area, boolean auto, boolean bidding) {
        // The flags are written as true or false, so a click with area 2 that is not automatic and
        // comes from a bid ends in "2 false true".
        reportValues(event, adType, adId, token, positionId, area, auto, bidding);
    }

    public static void reportShow(String event, String adType, String adId, String token, String positionId,
                                  long elapsed, int mode, boolean bidding) {
        reportValues(event, adType, adId, token, positionId, elapsed, mode, bidding);
    }

    public static void reportExposure(String event, String adType, String adId, String requestId, String positionId,
                                      long elapsed, int mode, boolean bidding) {
        reportValues(event, adType, adId, requestId, positionId, elapsed, mode, bidding);
    }

    public static void reportLoadResult(String positionId, String requestId, String event, String adId, int mode,
                                        int count, int result, int code, String msg, int source, boolean bidding) {
        // The event comes first in the line even though it is the third parameter; the other
        // values follow in parameter order.
        reportValues(event, positionId, requestId, adId, mode, count, result, code, msg, source, bidding);
    }

    public static void reportRequest(String positionId, String requestId, String event, int count, int mode,
                                     int type, int source, int reason, boolean bidding) {
        // As in reportLoadResult, the event moves to the front of the line.
        reportValues(event, positionId, requestId, count, mode, type, source, reason, bidding);
    }

    public static void report(String event, String adType, String requestId, String positionId, String source,
                              int mode, boolean bidding) {
        // Its second parameter is a String, which keeps calls with a String in that position from
        // reaching the private report that takes an ad.
        reportValues(event, adType, requestId, positionId, source, mode, bidding);
    }

    // the ad's web pages' reports

    /** A download the page itself started; {@code auto} is 1 when the user had not tapped the page. */
    public static void reportDownloadStart(AdItem2 ad, String trackingId, int auto) {
        // Logged as webDownloadStart, apart from the downloadStart lines written by the overload
        // that takes mode and retries.
        report("webDownloadStart", ad, trackingId, auto);
    }

    public static void reportWebEvent(AdItem2 ad, String event, String param) {
        report("webEvent", ad, event, param);
    }

    /** A deep link's result: 0 opened, else 1 with the failure's code and message. */
    public static void reportJump(AdItem2 ad, int result, int code, String message, String trackingId, int x, int y,
                                  String advertiserId) {
        // x and y are written as given, after the tracking id.
        report("jump", ad, result, code, message, trackingId, x, y, advertiserId);
    }

    public static void reportClick(AdItem2 ad, boolean installed, AdClickInfo info, String scene, boolean auto,
                                   String source) {
        // info must not be null, because its fields are read directly.
        report("click", ad, installed, info.clickMode, info.downloadState, info.clickArea, info.dpi, info.trackingId,
                scene, auto, source);
    }

    public static void reportLoadError(AdItem2 ad, String requestId, int type) {
        report("loadError", ad, requestId, type);
    }

    public static void reportBroadcast(AdItem2 ad, int type) {
        report("broadcast", ad, type);
    }

    // the reward video's reports, each one log line of its event and values

    public static void reportControlData(AdItem2 ad, String sourceAppend, double downX, double downY, double upX) {
        // The coordinates are doubles and are written in Java's double form, for example 12.0.
        report("controlData", ad, sourceAppend, downX, downY, upX);
    }

    public static void reportVideoComplete(AdItem2 ad, int progress, int duration, int scene, String sourceAppend,
                                           String requestId) {
        report("videoComplete", ad, progress, duration, scene, sourceAppend, requestId);
    }

    public static void reportClick(AdItem2 ad, AdClickInfo clickInfo, String value, String sdkVersion, String type,
                                   int errorCode, String params) {
        // clickInfo must not be null; the raw coordinates come before the view coordinates.
        report("click", ad, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y, clickInfo.clickMode,
                clickInfo.clickPosition, value, sdkVersion, type, errorCode, params);
    }

    public static void reportAdClick(AdItem2 ad, int area, AdClickInfo clickInfo, String sdkVersion, boolean dialog,
                                     String type, int errorCode) {
        // Same click fields as reportClick above, but with the area first and under adClick, so
        // the two kinds of line can be told apart.
        report("adClick", ad, area, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y, clickInfo.clickMode,
                clickInfo.clickPosition, sdkVersion, dialog, type, errorCode);
    }

    public static void reportAppInfoClick(AdItem2 ad, String sourceAppend) {
        report("appInfoClick", ad, sourceAppend);
    }

    public static void reportEndPageClose(AdItem2 ad, String sourceAppend) {
        report("endPageClose", ad, sourceAppend);
    }

    public static void reportExposeStart(AdItem2 ad, String sourceAppend, String requestId, String sdkVersion,
                                         int scene, String actionUrl) {
        report("exposeStart", ad, sourceAppend, requestId, sdkVersion, scene, actionUrl);
    }

    public static void reportExpose(AdItem2 ad, String sourceAppend, String requestId, String sdkVersion, int scene,
                                    String actionUrl, int mode) {
        report("expose", ad, sourceAppend, requestId, sdkVersion, scene, actionUrl, mode);
    }

    public static void reportShow(AdItem2 ad, String sourceAppend, String requestId, String sdkVersion, int scene,
                                  String actionUrl, int mode) {
        // Same fields as reportExpose, under a different event name.
        report("show", ad, sourceAppend, requestId, sdkVersion, scene, actionUrl, mode);
    }

    public static void reportEvent(AdItem2 ad, String event, String sourceAppend, String extra) {
        report("event", ad, event, sourceAppend, extra);
    }

    public static void reportVideoClose(AdItem2 ad, String sourceAppend, String requestId, int scene, int progress,
                                        int closeType) {
        report("videoClose", ad, sourceAppend, requestId, scene, progress, closeType);
    }

    public static void reportVideoCloseWithArea(AdItem2 ad, String sourceAppend, String requestId, int scene,
                                                int progress, int closeType, String position, int area, String extra) {
        // Shares the videoClose event with reportVideoClose and adds position, area and extra, so
        // a reader tells the two apart by field count.
        report("videoClose", ad, sourceAppend, requestId, scene, progress, closeType, position, area, extra);
    }

    public static void reportVideoError(AdItem2 ad, int scene, String sourceAppend, String requestId) {
        report("videoError", ad, scene, sourceAppend, requestId);
    }

    public static void reportVideoPrepared(AdItem2 ad, String sourceAppend, String requestId, String sdkVersion,
                                           long prepareTime, String videoUrl) {
        report("videoPrepared", ad, sourceAppend, requestId, sdkVersion, prepareTime, videoUrl);
    }

    public static void reportVideoStart(AdItem2 ad, String sourceAppend, String requestId, String sdkVersion) {
        report("videoStart", ad, sourceAppend, requestId, sdkVersion);
    }

    public static void reportDismiss(AdItem2 ad, String positionId, double downX, double downY, double distance) {
        // The distance is written as given, after the touch-down point.
        report("dismiss", ad, positionId, downX, downY, distance);
    }

    public static void reportLinkClick(AdItem2 ad, String sourceAppend) {
        report("linkClick", ad, sourceAppend);
    }
}
