/*
 * Lists every operation a client offers. VivoUnionSDK and SdkCall reach an implementation only
 * through SdkManager's proxy, and IClientPolicy makes the implementations. Results come back
 * through the callback passed with each call, except for getUserInfo and getVersion, which return
 * them.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.info.OrderParams;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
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
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** What a client of the SDK does; the public calls reach it through the proxy of SdkManager. */
public interface ISdkClient {
    /**
     * Options arrive as a string map, not as VivoConfigInfo, with the init-finished callback and
     * the game's InitCallback passed beside it.
     */
    void initSdk(Context context, String appId, Map<String, String> configMap, SdkInitCallback sdkInitCallback, InitCallback initCallback);

    void login(Activity activity);

    OrderParams getUserInfo(String userInfo);

    void exit(Activity activity, VivoExitCallback exitCallback);

    /**
     * payV2, payNowV2, payForGame and payWithhold take the same VivoPayInfo and VivoPayCallback;
     * payNowV2 adds gamePortrait.
     */
    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int gamePortrait);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback);

    /**
     * Signing takes its own request type and reports through SignPayResultCallback, not
     * VivoPayCallback.
     */
    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    /**
     * Reached from VivoUnionSDK.registerMissOrderEventHandler.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    /**
     * VivoUnionSDK passes false as status when the game gives none.
     */
    void reportOrderComplete(List<String> orders, boolean status);

    void queryOrderResult(String orderNo);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void gameVibrate(int mode);

    void cancelVibrate();

    void showCoolLight(int level);

    void jumpTo(VivoConstants.JumpType jumpType);

    void jumpGameCenter(Activity activity);

    void doAuthentication(AuthenticCallback callback, Activity activity, String authUrl);

    void registerLoginInfo(Activity activity, String uid, String token, String openId, String nickName);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    /**
     * Gives the version as a String, while DynamicClientManager.getVersion gives an int.
     */
    String getVersion();

    void getChannelInfo(ChannelInfoCallback callback);

    void sendCommand(Context context, String commandType, String extraInfo, VivoCallback callback);

    void reset();

    void onCrash(Throwable e);

    /**
     * SdkCall.call passes itself here through the proxy client.
     */
    void doCall(SdkCall call);

    void onPrivacyAgreed(Context context);
}
