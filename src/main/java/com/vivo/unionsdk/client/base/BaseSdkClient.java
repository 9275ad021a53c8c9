/*
 * Implements the SDK client entry points. initSdk checks the calling thread, the app key and the
 * process, then starts the runtime, channel, config and auth singletons in a fixed order. It
 * finishes asynchronously when the hook installer runs its task, which loads modules and calls the
 * caller's callback. Progress is published through StateDispatcher: states 1 and 2 during init,
 * then 3 and 4 when login info is registered. Other calls forward to singletons or route through
 * HandlerSelector, and device flags are derived from refreshed remote config and saved in
 * ChannelPrefs.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.SdkRuntime;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.StartupManager;
import com.vivo.unionsdk.login.state.StateDispatcher;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.client.base.handler.HandlerSelector;
import com.vivo.unionsdk.init.ModuleLoader;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.InternalClient;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Abstract base; configInfo is filled from the caller's map in initSdk and shared with the
 * precondition check, which may normalize its app type.
 */
public abstract class BaseSdkClient implements ISdkClient {
    /**
     * Set when the current process differs from the configured one; initSdk then returns right
     * after the checks, and this class never resets it.
     */
    public boolean skipInit;
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    /**
     * 初始化前的合法性验证
     */
    private boolean checkPreconditions(Context context, String cpAppKey,
                                       VivoConfigInfo configInfo) {
        // Must be called on the main thread of the given context; any other looper throws
        // IllegalArgumentException before any subsystem in initSdk is started.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(
                    StringDecoder.decodeString(new byte[]{}, 16));
        }

        // A null or empty app key is rejected the same way.
        if (TextUtils.isEmpty(cpAppKey)) {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, 38));
        }

        // Without an explicit process name the package name is used, so by default only the main
        // process passes the comparison below.
        String processName = configInfo.getProcessName();
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }

        // -1 means unset; it is replaced by 1 on the shared configInfo.
        int appType = configInfo.getAppType();
        if (appType == -1) {
            configInfo.setAppType(1);
        }

        String processNameNew = Helpers.getCurrentProcessNameNew(context);
        LOG.d(StringDecoder.decodeString(new byte[]{}, 198),
                StringDecoder.decodeString(new byte[]{}, 228)
                        + processName
                        + StringDecoder2.decode(new byte[]{}, 245)
                        + processNameNew);
        // Example: a configured package name compared with the same name plus a ":remote" suffix
        // does not match, so that secondary process skips initialization.
        if (!processName.equals(processNameNew)) {
            skipInit = true;    // 多进程，只初始化一次
            return false;
        }

        return true;
    }

    @Override
    public void initSdk(final Context context, String cpAppKey,
                        final Map<String, String> configMap,
                        final SdkInitCallback sdkCallback,
                        InitCallback initCallback) {
        // Options are read from the map first so that the checks below and the startup manager see
        // the caller's settings.
        configInfo.fromMap(configMap);
        configInfo.setInitCallback(initCallback);

        // Receives the app type as read from the map, before the check below turns -1 into 1.
        StartupManager.getInstance().configure(
                configInfo.isPassPrivacy(), configInfo.getAppType());

        // The boolean result is ignored; skipInit carries the outcome, and an exception thrown
        // here aborts initSdk.
        checkPreconditions(context, cpAppKey, configInfo);
        if (skipInit) {
            return;
        }

        // The following steps run synchronously, and ConfigManager must be initialized before
        // loadDeviceFlags, because checkUpdate uses the store, listener list and handler that init
        // creates.
        Wave.init();

        SdkRuntime.init(context);

        // 初始化渠道相关内容
        ChannelInfoManager.getInstance().init(context);

        // 初始化配置信息存取
        ConfigManager.getInstance().init(context);

        // pre device
        loadDeviceFlags(context);

        // 设置cp签名
        AuthManager.getInstance().setPackageSign(cpAppKey);

        // 更新 sdk 状态
        StateDispatcher.getInstance().setState(1);

        // The rest of initialization runs only when the installer invokes this task; the argument
        // is looked up in configMap, so configMap must be non-null here.
        HookInstaller.install(context,
                configMap.get(StringDecoder2.decode(new byte[]{}, 193)),
                new SafetyTask() {
                    @Override
                    public void doTask() {
                        LOG.d(StringDecoder2.decode(new byte[]{}, 196),
                                StringDecoder2.decode(new byte[]{}, 64));
                        // 加载模块入口
                        ModuleLoader.loadModules(InternalClient.getInstance(), configMap);
                        // 更新 sdk 状态
                        StateDispatcher.getInstance().setState(2);

                        // State 2 is set before this callback fires, so the caller sees the SDK as
                        // initialized.
                        sdkCallback.onInitFinished();
                    }
                });
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo,
                           VivoPayCallback vivoPayCallback) {
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo productInfo,
                            VivoPayCallback callback) {
    }

    @Override
    public void paySign(Activity activity, SignPayInfo info,
                        SignPayResultCallback callback) {
    }

    @Override
    public void registerLoginInfo(Activity activity, String uid, String token,
                                  String openId, String nickName) {
        // Only advances from states up to 2, stepping through 3 to reach 4.
        if (StateDispatcher.getInstance().getState() <= 2) {
            StateDispatcher.getInstance().setState(3);
            StateDispatcher.getInstance().setState(4);
        }
    }

    /**
     * 启动游戏中心
     */
    @Override
    public void jumpGameCenter(Activity activity) {
        // Launch extras: five fixed entries, two of which carry the caller's package name.
        Map<String, String> extraData = new HashMap<>();
        extraData.put(StringDecoder2.decode(new byte[]{}, 161),
                StringDecoder.decodeString(new byte[]{}, 176));
        extraData.put(StringDecoder2.decode(new byte[]{}, 88),
                activity.getPackageName());
        extraData.put(StringDecoder2.decode(new byte[]{}, 17),
                activity.getPackageName());
        extraData.put(StringDecoder2.decode(new byte[]{}, 197),
                StringDecoder2.decode(new byte[]{}, 68));
        extraData.put(StringDecoder2.decode(new byte[]{}, 130),
                StringDecoder2.decode(new byte[]{}, 217));

        // Opens the game center for the calling package with those extras.
        JumpUtils.jumpToGameCenter(activity,
                StringDecoder.decodeString(new byte[]{}, 240),
                activity.getPackageName(),
                extraData
        );
    }

    @Override
    public void cancelVibrate() {
    }

    @Override
    public void gameVibrate(int whichVibrate) {
    }

    @Override
    public void doAuthentication(AuthenticCallback authenticCallback,
                                 Activity activity, String authUrl) {
        AuthManager.getInstance().verify(authenticCallback, activity, authUrl);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {

    }

    @Override
    public String getVersion() {
        return StringDecoder.decodeString(new byte[]{}, 125);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        ChannelInfoManager.getInstance().requestChannel(callback);
    }

    @Override
    public void sendCommand(Context context, String commandType, String extraInfo,
                            VivoCallback callback) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void onCrash(Throwable e) {
        StabilityMonitor.getInstance().reportCrash(e, true);
    }

    @Override
    public void doCall(SdkCall call) {
        // The handler is chosen per call and receives this client, so handlers can reach the
        // methods above.
        HandlerSelector.selectHandler(call).handle(this, call);
    }

    @Override
    public void showCoolLight(int coorLightMode) {

    }

    @Override
    public void onPrivacyAgreed(Context context) {
        // Reporting starts only after the user agrees to the privacy terms; StartupManager was
        // already configured with the pass-privacy flag in initSdk.
        StartupManager.getInstance().startReport(context);
    }

    /**
     * Derives a boolean device flag from remote config. The config key depends on the device
     * check, and the flag is computed on the main thread once ConfigManager finishes its refresh
     * check.
     */
    private void loadDeviceFlags(final Context context) {
        final String configKey;
        if (Helpers.isVivoMobile()) {
            configKey = StringDecoder2.decode(new byte[]{}, 189);
        } else {
            configKey = StringDecoder2.decode(new byte[]{}, 29);
        }
        ConfigManager.getInstance().checkUpdate(context.getPackageName(),
                new ConfigManager.RefreshListener() {
                    @Override
                    public void onRefreshed() {
                        String keyString = ConfigManager.getInstance()
                                .getConfig(configKey, "");
                        // True only for a non-empty value that contains either a fixed marker or
                        // this device's product name; an absent key yields the empty default and
                        // therefore false.
                        boolean result = !TextUtils.isEmpty(keyString)
                                && (keyString.contains(
                                StringDecoder.decodeString(new byte[]{}, 146))
                                || keyString.contains(Device.getProductName())
                        );
                        // Stored under the same key as the config entry it was derived from.
                        ChannelPrefs.getInstance(context)
                                .putFlag(configKey, result);
                    }
                });
    }
}
