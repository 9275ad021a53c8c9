/*
 * Starts a config check through ConfigRequest and, when it yields data, hands that data to
 * PackageInstaller.downloadAndInstall, but only while the device is on Wifi. applyConfig delegates
 * to storeConfig, so the callback path and any direct caller of applyConfig reach the same
 * download step.
 */
package com.vivo.unionsdk.config.loader;

import android.content.Context;

import com.vivo.unionsdk.module.config.loader.model.ConfigData;
import com.vivo.unionsdk.config.loader.request.ConfigRequest;
import com.vivo.unionsdk.config.loader.request.PackageInstaller;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 检查配置下载
 */
public class ConfigUpdater {

    public static void applyConfig(Context context, ConfigData data) {
        storeConfig(context, data);
    }

    private static void storeConfig(Context context, ConfigData data) {
        PackageInstaller.downloadAndInstall(context, data);
    }

    /**
     * The decision to download is made inside the callback, not here, so this method reports
     * nothing about the outcome to its caller.
     */
    public static void fetchConfig(final Context context) {
        ConfigRequest.request(context, new ConfigRequest.ResultCallback() {
            @Override
            public void onResult(ConfigData data) {
                // A null result is logged and dropped, so nothing is downloaded.
                if (null == data) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 193),
                            StringDecoder.decodeString(new byte[]{}, 199));
                    return;
                }
                String logExtra = StringDecoder.decodeString(new byte[]{}, 27) + data.name;
                LOG.d(StringDecoder2.decode(new byte[]{}, 161),
                        logExtra);
                // 仅在Wifi下执行加载
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 178),
                            StringDecoder2.decode(new byte[]{}, 137));
                    // Off Wifi the data is discarded, not queued, so nothing is downloaded until a
                    // later fetchConfig call arrives on Wifi.
                    applyConfig(context, data);
                }
            }
        });
    }
}
