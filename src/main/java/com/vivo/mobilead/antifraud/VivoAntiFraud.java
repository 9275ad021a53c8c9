/*
 * Entry point that stores the options, the application context and an optional server-id callback
 * in static fields, then initialises DeviceIdProvider2 with the option's key and id. Other
 * classes, such as CellInfoUtils, read the context from AppContextHolder, so they see nothing
 * until init has run.
 */
package com.vivo.mobilead.antifraud;

import android.content.Context;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.antifraud.device.DeviceIdProvider2;

import java.util.Set;

/** The anti-fraud SDK's start: its options, its context and the device-id stores. */
public final class VivoAntiFraud {
    /**
     * Null until init; volatile so that other threads read the latest options.
     */
    public static volatile VivoOption option;
    private static volatile ServerIdCallback serverIdCallback;

    public interface IDeviceIdCallback {
        void onGet(String deviceId);
    }

    public interface ServerIdCallback {
        void onSuccess(String deviceId);

        void onError(int code);
    }

    /**
     * Holds the values given to the constructor. The blackList set is kept as the same object, so
     * the caller's later changes show through getBlackList.
     */
    public static final class VivoOption {
        private final String appId;
        private final String appKey;
        private final String appSecret;
        private final boolean oaidEnabled;
        private final boolean requestEnabled;
        private final Set<String> blackList;

        public VivoOption(String appId, String appKey, String appSecret, boolean oaidEnabled, boolean requestEnabled,
                          Set<String> blackList) {
            this.appId = appId;
            this.appKey = appKey;
            this.appSecret = appSecret;
            this.oaidEnabled = oaidEnabled;
            this.requestEnabled = requestEnabled;
            this.blackList = blackList;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public boolean isOaidEnabled() {
            return oaidEnabled;
        }

        public boolean isRequestEnabled() {
            return requestEnabled;
        }

        public Set<String> getBlackList() {
            return blackList;
        }
    }

    /**
     * Synchronized so two init calls do not interleave, and a later init replaces every setting.
     * The application context is stored instead of the one passed in, so an activity is not kept
     * alive. A null vivoOption throws at the DeviceIdProvider2 call after option and callback are
     * already stored.
     */
    public static synchronized void init(Context context, VivoOption vivoOption, ServerIdCallback callback) {
        AppContextHolder.context = context.getApplicationContext();
        AppContextHolder.appContext = context.getApplicationContext();
        option = vivoOption;
        serverIdCallback = callback;
        DeviceIdProvider2.getInstance().init(vivoOption.getAppKey(), vivoOption.getAppId());
    }

    public static ServerIdCallback getServerIdCallback() {
        return serverIdCallback;
    }
}
