/*
 * Builds statistics maps and hands them to ReportParams, either directly or after a pay-order
 * request sent through DataLoader. reportEvent stores the event type and numbered parameters.
 * reportWithPackageInfo adds plugin details from PluginInfoCache and the app type from
 * UnionManager, and reportFull and reportWithFlag pass everything on to ReportParams.report.
 * reportPayOrder collects device ids, pay info and channel into a map and posts it to
 * SdkStrings.REPORT_URL. Its outcome comes back through reportResult, which becomes a new event
 * through reportEvent.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.PluginInfoCache;
import com.vivo.sdkplugin.info.OrderParams;
import com.vivo.unionsdk.SdkStrings;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter {
    public static void reportResult(Context context, boolean success, String message) {
        buildAndReport(context, success, message);
    }

    /**
     * The status string is one of two fixed values, chosen by success. Any exception while reading
     * the version name or connection type, or while reporting, is swallowed, including one from a
     * null context, so the caller never sees a failure. The event carries version, status, message
     * and connection type as parameters 1 to 4.
     */
    private static void buildAndReport(Context context, boolean success, String message) {
        String eventType = StringDecoder2.decode(new byte[]{}, 1);

        String status = success
                ? StringDecoder.decode(new byte[]{}, 18)
                : StringDecoder.decode(new byte[]{}, 129);

        try {
            String version = Helpers.getAppVersionName(context,
                    context.getPackageName());

            String connectionType = NetworkUnit.getConnectionType(context);

            reportEvent(context,
                    eventType,
                    version,
                    status,
                    message,
                    connectionType);

        } catch (Exception ignored) {
        }
    }

    /**
     * Clearing is delegated to ReportParams, and this class keeps no cookie state of its own.
     */
    public static void clearCookies(Context context) {
        ReportParams.clearCookies(context);
    }

    public static void reportEvent(Context context,
                                   String eventType,
                                   String... params) {

        // Returns without reporting for an empty event type or a null context.
        if (TextUtils.isEmpty(eventType) || context == null) {
            return;
        }

        HashMap<String, String> stats = new HashMap<>();

        stats.put(StringDecoder2.decode(new byte[]{}, 176), eventType);

        // Parameters are stored under numbered keys starting at 1
        for (int i = 1; i <= params.length; i++) {
            // Each parameter is stored under a StringDecoder2 prefix plus a 1-based index, so
            // three params get suffixes 1, 2 and 3. A null param is stored as a null value.
            stats.put(StringDecoder2.decode(new byte[]{}, 213) + i, params[i - 1]);
        }

        StatReporter.reportWithPackageInfo(stats, context);
    }

    public static void reportWithPackageInfo(HashMap<String, String> stats,
                                             Context context) {

        // The context must be non-null here, because getPackageName is called without a check.
        String packageName = context.getPackageName();

        String packageVersion = null;
        String pluginName = null;

        OrderParams params = PluginInfoCache
                .getInstance()
                .findPlugin(packageName);

        // When the package is not in PluginInfoCache, version and plugin name stay null and are
        // forwarded as null. Otherwise the identity becomes the version and the cached package
        // name becomes the plugin name.
        if (params != null) {
            packageVersion = params.getIdentity();
            pluginName = params.getPackageName();
        }

        int type = UnionManager.getAppTypeFor(context, packageName);

        StatReporter.reportFull(
                stats,
                context,
                type,
                packageName,
                packageVersion,
                pluginName,
                true);
    }

    /**
     * Copies the incoming Map into a new HashMap, so any Map type is accepted and ReportParams
     * gets its own map. reportWithFlag then leaves the plugin name null.
     */
    public static void reportWithVersion(Map<String, String> stats,
                                          Context context,
                                          int appType,
                                          String packageName,
                                          String packageVersion) {

        reportWithFlag(
                new HashMap<>(stats),
                context,
                appType,
                packageName,
                packageVersion,
                true);
    }

    /**
     * Same as reportFull with tracking fixed to true.
     */
    public static void reportWithExtra(HashMap<String, String> stats,
                                        Context context,
                                        int appType,
                                        String packageName,
                                        String packageVersion,
                                        String pluginName) {

        StatReporter.reportFull(
                stats,
                context,
                appType,
                packageName,
                packageVersion,
                pluginName,
                true);
    }

    public static void reportFull(HashMap<String, String> stats,
                                   Context context,
                                   int appType,
                                   String packageName,
                                   String packageVersion,
                                   String pluginName,
                                   boolean track) {

        ReportParams.report(
                stats,
                context,
                appType,
                packageName,
                packageVersion,
                pluginName,
                track);
    }

    /**
     * Same as reportFull but with a null plugin name.
     */
    public static void reportWithFlag(HashMap<String, String> stats,
                                       Context context,
                                       int appType,
                                       String packageName,
                                       String packageVersion,
                                       boolean track) {

        ReportParams.report(
                stats,
                context,
                appType,
                packageName,
                packageVersion,
                null,
                track);
    }

    /**
     * The payInfo must be non-null, because getAppId is called without a check. Transaction and
     * order numbers are added only when non-empty, while product name, app id and channel are
     * stored as returned, even when null. Every outcome of the DataLoader request ends in
     * reportResult, so both success and failure are reported as events.
     */
    public static void reportPayOrder(final Context context, VivoPayInfo payInfo) {

        HashMap<String, String> stats = new HashMap<>();

        ReportParams.fillDeviceIds(stats, context);

        String productName = Device.getProductName();
        stats.put(StringDecoder2.decode(new byte[]{}, 134), productName);

        String fixedValue = StringDecoder.decode(new byte[]{}, 182);
        stats.put(StringDecoder2.decode(new byte[]{}, 32), fixedValue);

        String appId = payInfo.getAppId();
        stats.put(StringDecoder2.decode(new byte[]{}, 172), appId);

        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            String transNo = payInfo.getTransNo();
            stats.put(StringDecoder2.decode(new byte[]{}, 243), transNo);
        }

        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            String cpOrderNo = payInfo.getCpOrderNo();
            stats.put(StringDecoder.decode(new byte[]{}, 149), cpOrderNo);
        }

        String channelName = ChannelInfoManager.getInstance().getChannel();
        stats.put(StringDecoder.decode(new byte[]{}, 162), channelName);

        String secondFixedValue = StringDecoder.decode(new byte[]{}, 19);
        stats.put(StringDecoder.decode(new byte[]{}, 213), secondFixedValue);

        DataLoader.load(
                SdkStrings.REPORT_URL,
                stats,
                new DataLoadListener() {

                    @Override
                    public void onDataLoadSucceeded(DataResponse response) {

                        // Only a non-null response with code 200 counts as success, and its
                        // message is the channel name. Otherwise the message is the response data,
                        // or an empty string when no response arrived.
                        if (response != null && response.getCode() == 200) {

                            StatReporter.reportResult(context, true,
                                    ChannelInfoManager.getInstance().getChannel());

                        } else {

                            // The cast relies on parseData below storing a String as the data.
                            String message = response == null
                                    ? ""
                                    : (String) response.getData();

                            StatReporter.reportResult(context, false, message);
                        }
                    }

                    @Override
                    public void onDataLoadFailed(DataLoadError error) {

                        // The loader's error message is passed through as the failure message.
                        StatReporter.reportResult(context, false,
                                error.getMessage());
                    }
                },
                new DataParser() {

                    @Override
                    public DataResponse parseData(JSONObject json) throws JSONException {

                        // A null JSON object gives a null response, which the listener treats as a
                        // failure with an empty message. Each field is set only when its presence
                        // check passes, and otherwise it is left unset.
                        DataResponse response = null;

                        if (json != null) {

                            response = new DataResponse();

                            if (json.has(StringDecoder.decode(new byte[]{}, 58))) {
                                response.setData(json.getString(StringDecoder.decode(new byte[]{}, 154)));
                            }

                            if (json.has(StringDecoder.decode(new byte[]{}, 58))) {
                                response.setCode(json.getInt(StringDecoder.decode(new byte[]{}, 100)));
                            }
                        }

                        return response;
                    }
                });
    }

    public static void reportMessage(Context context, String message) {
    }
}
