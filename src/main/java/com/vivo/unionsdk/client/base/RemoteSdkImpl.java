/*
 * Forwards each SDK call to the UnionManager singleton, except getUserInfo, which looks its
 * argument up in PluginInfoCache, and fillRealNameInfo, which does nothing. initSdk runs the base
 * initialization first and starts UnionManager only when skipInit is false; otherwise it only
 * logs. The class holds no fields of its own, so it keeps no state between calls. After a skipped
 * init, registerOrderResultEventHandler also returns without forwarding the handler.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.info.OrderParams;
import com.vivo.sdkplugin.info.PluginInfoCache;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class RemoteSdkImpl extends BaseSdkClient {
    @Override
    public void initSdk(Context context, String appId, Map<String, String> configMap, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // Runs the base initialization before skipInit and configInfo are read.
        super.initSdk(context, appId, configMap, sdkInitCallback, initCallback);
        if (this.skipInit) {
            LOG.d(StringDecoder.decodeString(new byte[0], 154), StringDecoder2.decode(new byte[0], 226));
        } else {
            // Hands UnionManager the app id and the configInfo held by the base class.
            UnionManager.getInstance().init(context, appId, false, this.configInfo);
        }
    }

    @Override
    public void login(Activity activity) {
        UnionManager.getInstance().jumpToAccountLogin(activity);
    }

    @Override
    public OrderParams getUserInfo(String userInfo) {
        // The argument is the lookup key, and the result is whatever the plugin cache returns for
        // it.
        return PluginInfoCache.getInstance().findPlugin(userInfo);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback exitCallback) {
        UnionManager.getInstance().exitGame(activity, exitCallback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // After a skipped init the handler is not forwarded, matching the skipped UnionManager
        // setup in initSdk.
        if (this.skipInit) {
            return;
        }
        UnionManager.getInstance().setMissOrderHandler(context, handler);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        UnionManager.getInstance().payWithCallback(activity, payInfo, payCallback);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo cpPayInfo, VivoPayCallback vivoPayCallback) {
        UnionManager.getInstance().payOrder(activity, cpPayInfo, vivoPayCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo cpPayInfo, VivoPayCallback vivoPayCallback, int gamePortrait) {
        UnionManager.getInstance().payWithMode(activity, cpPayInfo, vivoPayCallback, gamePortrait);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback resultCallback) {
        UnionManager.getInstance().startSignPay(activity, signPayInfo, resultCallback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        UnionManager.getInstance().payWithHoldPay(activity, payInfo, payCallback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback payResultCallback) {
        UnionManager.getInstance().startRecharge(activity, vivoRechargeInfo, payResultCallback);
    }

    @Override
    public void queryOrderResult(String orderSerial) {
        // The serial goes straight to UnionManager, with no check here that a handler was
        // registered.
        UnionManager.getInstance().onMissOrderQuery(orderSerial);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        UnionManager.getInstance().queryRealNameInfo(activity, callback);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        UnionManager.getInstance().setSecretaryHandler(context, handler);
    }

    @Override
    public void sendCommand(Context context, String param, String str, VivoCallback vivoCallback) {
        UnionManager.getInstance().callVivoUnion(context, param, str, vivoCallback);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback loginCallback) {
        UnionManager.getInstance().addAccountCallback(activity, loginCallback);
    }

    @Override
    public void reset() {
        // Only UnionManager's context is cleared; this class has nothing of its own to reset.
        UnionManager.getInstance().clearContext();
    }

    /**
     * Deprecated and empty: the callback is never invoked.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback realNameCallback) {
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        UnionManager.getInstance().reportRoleInfo(vivoRoleInfo);
    }

    @Override
    public void registerLoginInfo(Activity activity, String appId, String ssoid, String openId, String roleId) {
        UnionManager.getInstance().registerLogin(activity, appId, ssoid, openId, roleId);
    }

    @Override
    public void reportOrderComplete(List<String> orders, boolean status) {
        // The status flag is not forwarded; only the order list reaches UnionManager.
        UnionManager.getInstance().reportItemList(orders);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback communityCallback) {
        UnionManager.getInstance().requestCommunity(communityCallback);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback statusCallback) {
        UnionManager.getInstance().queryVibrateStatus(statusCallback);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionManager.getInstance().jumpTo(jumpType);
    }

    @Override
    public void gameVibrate(int mode) {
        UnionManager.getInstance().vibrateEffect(mode);
    }

    @Override
    public void showCoolLight(int param) {
        UnionManager.getInstance().showCoolLight(param);
    }

    @Override
    public void cancelVibrate() {
        UnionManager.getInstance().cancelVibrate();
    }
}
