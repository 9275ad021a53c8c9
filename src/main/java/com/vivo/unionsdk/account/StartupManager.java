/*
 * Decides at SDK startup whether to pull remote configuration and which statistics report to send.
 * startReport sets enabled to true and picks one of two StatReporter reports depending on
 * PluginConfig.checkVersion for the current channel. When that check fails it also refreshes the
 * UnionManager connection, and then it calls initialize. initialize needs a non-null context. It
 * asks ConfigManager to refresh and, once the refresh is done, saves whether this device is
 * listed; it then checks a remote switch and a minimum SDK level before ConfigUpdater.fetchConfig.
 * enabled, pushType and channel are shared singleton state with no synchronization.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.config.loader.ConfigUpdater;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.text.decode.StringDecoder;

public class StartupManager {
    /**
     * While true, setPushType ignores new values; startReport forces it to true.
     */
    private boolean enabled = true;
    /**
     * Sent in the report that startReport makes when the version check fails.
     */
    private int pushType = 1;
    /**
     * Passed to checkVersion, and used as the report channel when that check fails.
     */
    private int channel = 1;

    public static StartupManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 配置刷新后，判断当前设备是否命中配置并保存结果
     */
    private void loadAccountState(Context context) {

        // The same key is used to read the device list and to save the result in ChannelPrefs.
        final String configKey;
        if (Helpers.isVivoMobile()) {
            configKey = StringDecoder.decode(new byte[]{}, 88);
        } else {
            configKey = StringDecoder.decode(new byte[]{}, 83);
        }

        // The result is saved only when ConfigManager calls onRefreshed, so it reflects the
        // refreshed config.
        ConfigManager.getInstance().checkUpdate(context.getPackageName(), new ConfigManager.RefreshListener() {
            @Override
            public void onRefreshed() {

                String accountList = ConfigManager.getInstance().getConfig(configKey, "");
                // This is a substring test, so product name X1 also matches a list containing X10;
                // an empty list always gives false.
                boolean result = !TextUtils.isEmpty(accountList) && (accountList.contains(
                        StringDecoder.decode(new byte[]{}, 155))
                        || accountList.contains(Device.getProductName()));
                ChannelPrefs.getInstance(context).save(configKey, result);
            }
        });
    }

    public boolean isEnabled(){
        return enabled;
    }

    public void configure(boolean enable,int type){
        this.enabled = enable;
        // channel keeps its value only when it is already -1; otherwise it takes type.
        this.channel = channel == -1 ? channel : type;
    }

    public void initialize(Context context) {

        // A null context is logged and no config work happens.
        if (context == null){
            LOG.e(StringDecoder.decode(new byte[]{}, 73),
                    StringDecoder.decode(new byte[]{}, 148));
            return;
        }

        // 加载当前设备的开关状态
        loadAccountState(context);

        boolean enableConfigRemote = TextUtils.equals(ConfigManager.getInstance().getConfig(
                StringDecoder.decode(new byte[]{}, 208),
                StringDecoder.decode(new byte[]{}, 86)),
                StringDecoder.decode(new byte[]{}, 164));

        // The config value is parsed as an int, with API 23 (M) given both as the config default
        // and as stringToInt's second argument; for example, a value of 26 on an API 24 device
        // skips the fetch.
        int minSystemVersion = Helpers.stringToInt(ConfigManager.getInstance().getConfig(
                StringDecoder.decode(new byte[]{}, 59), String.valueOf(Build.VERSION_CODES.M)),
                Build.VERSION_CODES.M);

        // 仅第三方应用、开关开启、系统版本满足且非vivo手机时执行
        if (Helpers.isThirdApp() && enableConfigRemote
                && Build.VERSION.SDK_INT >= minSystemVersion && !Helpers.isVivoMobile()) {
            ConfigUpdater.fetchConfig(context);
        }

        //记录是否是vivo手机
        LOG.d(StringDecoder.decode(new byte[]{},
                141), StringDecoder.decode(new byte[]{}, 241) + Helpers.isVivoMobile());
    }

    /**
     * 初始化上报点
     * @param context 上下文环境
     */
    public void startReport(Context context) {
        enabled = true;
        Context ms = context.getApplicationContext();
        //判断版本号
        if (PluginConfig.getInstance().checkVersion(context, channel)) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 173),
                    String.valueOf(System.currentTimeMillis()));
            params.put(StringDecoder.decode(new byte[]{}, 38),
                    StringDecoder.decode(new byte[]{}, 46));
            params.put(StringDecoder.decode(new byte[]{}, 46),
                    StringDecoder.decode(new byte[]{}, 236));

            StatReporter.reportWithVersion(params, ms, 1,
                    ms.getPackageName(), null);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 130),
                    StringDecoder.decode(new byte[]{}, 96));
            params.put(StringDecoder.decode(new byte[]{}, 134),
                    String.valueOf(pushType));

            // The failing branch sends pushType and reports under the current channel.
            StatReporter.reportWithVersion(params, context, channel, context.getPackageName(), null);
        }

        // 版本检查不通过时刷新连接
        if (!PluginConfig.getInstance().checkVersion(context, channel)) {
            UnionManager.getInstance().refreshConnection();
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 92),
                StringDecoder.decode(new byte[]{}, 187));

        // Runs after the reports, so the config refresh starts last.
        initialize(context);
    }

    public void setPushType(int pushType) {
        // Values are accepted only after configure has set enabled to false.
        if(enabled){
            return;
        }
        this.pushType = pushType;
    }

    public static class Holder{
        public static final StartupManager INSTANCE = new StartupManager();
    }

}
