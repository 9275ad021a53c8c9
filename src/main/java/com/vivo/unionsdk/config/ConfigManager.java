/*
 * Keeps remote configuration in a local ConfigStore and decides when to refresh it. checkUpdate
 * registers a listener and skips the network when the package is already listed in the store or
 * the last successful check is still within the retry window. Otherwise it requests fresh values
 * through DataLoader with ConfigDataParser. Listeners are notified on the main thread and removed
 * after each dispatch. init must run first, because the store, listener list and handler are
 * created only there.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.SdkStrings;
import com.vivo.unionsdk.account.AccountCookieManager;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ConfigManager {
    /**
     * The window length is a count read from the store, multiplied by this interval; the default
     * of 60 × 60,000 ms gives one hour.
     */
    private static long retryIntervalMillis = 60 * 1000; // 60s
    private static long defaultRetryCount = 60;

    private Context appContext;
    private ConfigStore configStore;
    /**
     * Synchronized list, because listeners are added by callers of checkUpdate and drained on the
     * main thread.
     */
    private List<RefreshListener> listeners;
    private Handler mainHandler;

    private boolean fetching; // 是否在获取

    public static ConfigManager getInstance() {
        return ConfigManager.InstanceHolder.getInstance();
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        configStore = new ConfigStore(appContext);
        listeners = new Vector<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * @param key     key
     * @param defVale 默认值
     * @return 返回配置信息
     */
    public String getConfig(String key, String defVale) {
        return configStore.getString(key, defVale);
    }

    /**
     * 检查配置
     *
     * @param pkg      包名称
     * @param listener listener
     */
    public void checkUpdate(String pkg, RefreshListener listener) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 161),
                StringDecoder2.decode(new byte[]{}, 77) + pkg);

        if (listener != null) {
            listeners.add(listener);
        }

        boolean isDataExist = false;
        String pkgs = configStore.getString(StringDecoder.decodeString(new byte[]{}, 136), "");
        // This is a substring match, so any stored package list that contains pkg counts as
        // existing data; an empty pkg never matches.
        if (!TextUtils.isEmpty(pkg) && pkgs.contains(pkg)) { // 有数据，则不发起请求
            LOG.i(StringDecoder.decodeString(new byte[]{}, 99),
                    StringDecoder.decodeString(new byte[]{}, 59));
            isDataExist = true;
        }

        long lastCheckTime = ChannelPrefs.getInstance(appContext).getLastConfigCheckTime();
        try {
            // Example: a stored count of 30 gives 1,800,000 ms. With lastCheckTime 0 the sum lies
            // in the past, so this branch cannot skip the fetch.
            long timeout = Integer.parseInt(configStore.getString(
                    StringDecoder2.decode(new byte[]{}, 186),
                    String.valueOf(defaultRetryCount)))
                    * retryIntervalMillis;

            LOG.i(StringDecoder.decodeString(new byte[]{}, 164),
                    StringDecoder2.decode(new byte[]{}, 235) + timeout);

            LOG.i(StringDecoder.decodeString(new byte[]{}, 98),
                    StringDecoder.decodeString(new byte[]{}, 128) + lastCheckTime);
            LOG.i(StringDecoder.decodeString(new byte[]{}, 115),
                    StringDecoder2.decode(new byte[]{}, 42) + System.currentTimeMillis());
            if (lastCheckTime + timeout > System.currentTimeMillis()) { // 未超时，不发起请求
                isDataExist = true;
            }
        } catch (Exception e) {
            // A non-numeric stored count lands here, which leaves only the package check to
            // decide.
            LOG.e(StringDecoder2.decode(new byte[]{}, 116),
                    StringDecoder.decodeString(new byte[]{}, 29) + e);
        }

        // Cached data is enough, so listeners are notified without making a request.
        if (isDataExist) {
            dispatchListeners();
            return;
        }

        long lastCacheTs = lastCheckTime;
        // A previous successful check means cached values exist, so listeners get them now. That
        // posted dispatch runs first and clears the list, so those listeners are not called again
        // when the fetch result is dispatched.
        if (lastCacheTs != 0) dispatchListeners();
        fetchConfig(pkg);
    }

    /**
     * Posts to the main thread so listeners always run there; each listener is called once per
     * posted run, and the list is then emptied.
     */
    private void dispatchListeners() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RefreshListener listener : listeners) {
                    listener.onRefreshed();
                }
                listeners.clear();
            }
        });
    }

    private void fetchConfig(String pkg) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decodeString(new byte[]{}, 106),
                StringDecoder.decodeString(new byte[]{}, 116));
        params.put(StringDecoder.decodeString(new byte[]{}, 219), pkg);
        params.put(StringDecoder2.decode(new byte[]{}, 235),
                StringDecoder2.decode(new byte[]{}, 249));

        // The extra stored value is sent only on API 29 and above, read through a separate
        // ConfigStore on the same application context.
        if (Build.VERSION.SDK_INT >= 29) {
            String storedValue = new ConfigStore(appContext).getString(
                    StringDecoder2.decode(new byte[]{}, 17), "");
            params.put(StringDecoder2.decode(new byte[]{}, 228), storedValue);
        }

        String lastAccount = AccountCookieManager.getInstance(appContext).getLastAccount();
        params.put(StringDecoder2.decode(new byte[]{}, 229), lastAccount);

        DataLoader.load(SdkStrings.CONFIG_URL, params,
                new DataLoadListener() {
                    @Override
                    public void onDataLoadSucceeded(DataResponse dataResponse) {
                        // The map comes from ConfigDataParser; it is stored before listeners are
                        // told, so getConfig inside onRefreshed sees the new values.
                        Map<String, String> map = (Map<String, String>) dataResponse.getParsedData();
                        if (map != null) {
                            configStore.putAll(map);
                        }
                        dispatchListeners();

                        // Only a successful load records the check time, so after a failure the
                        // next checkUpdate fetches again unless the package check passes.
                        ChannelPrefs.getInstance(appContext)
                                .setLastConfigCheckTime(System.currentTimeMillis());
                        fetching = false;
                    }

                    @Override
                    public void onDataLoadFailed(DataLoadError dataLoadError) {
                        LOG.i(StringDecoder.decodeString(new byte[]{}, 185),
                                StringDecoder.decodeString(new byte[]{}, 207)
                                        + dataLoadError.toString());
                        // Listeners are still released on failure and read whatever the store held
                        // before.
                        dispatchListeners();
                        fetching = false;
                    }
                }, new ConfigDataParser(appContext));
    }

    public interface RefreshListener {
        void onRefreshed();
    }

    private ConfigManager() {
    }

    /**
     * Holder idiom: the instance is created when this class is first initialized, which the JVM
     * does only once.
     */
    public static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
