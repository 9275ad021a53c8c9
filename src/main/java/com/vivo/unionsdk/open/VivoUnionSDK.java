/*
 * Static entry point of the SDK. The initSdk overloads start SdkManager, and every other method
 * looks up SdkManager's proxy client and forwards its arguments unchanged. Nothing is stored in
 * this class.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.SdkManager;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;

/** The SDK's public calls: init starts SdkManager, every other call goes to its client through the proxy. */
public class VivoUnionSDK {
    public static void initSdk(Context context, String appId, boolean isDebug) {
        // Without options a fresh VivoConfigInfo is used, so appType is -1 and both flags are
        // false.
        initSdk(context, appId, isDebug, new VivoConfigInfo());
    }

    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        // Set before initialize, so logging during init already follows the debug flag.
        LOG.DEBUG = isDebug;
        SdkManager.getInstance().initialize(context, appId, configInfo);
    }

    private static ISdkClient client() {
        // Looked up on every call rather than cached, so each call reaches whatever proxy
        // SdkManager holds at that moment.
        return SdkManager.getInstance().getProxyClient();
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        // The public and client names differ: the missed-order handler goes to
        // registerOrderResultEventHandler.
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String orderNo) {
        client().queryOrderResult(orderNo);
    }

    public static void reportOrderComplete(List<String> orders) {
        // Defaults status to false.
        reportOrderComplete(orders, false);
    }

    public static void reportOrderComplete(List<String> orders, boolean status) {
        client().reportOrderComplete(orders, status);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }
}
