/*
 * Builds a map of device, OS, network and stored-config fields, sends it through DataLoader, and
 * turns the JSON reply into a ConfigData through the DataParser. The DataLoadListener then filters
 * the parsed data: it drops replies whose version is not newer than the latest stored ConfigItem,
 * replies whose name is already stored, and disabled replies, and passes only the rest to the
 * caller's ResultCallback. Load failures are only logged, so the callback is not called on
 * failure.
 */
package com.vivo.unionsdk.config.loader.request;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.module.config.loader.model.ConfigData;
import com.vivo.unionsdk.config2.ConfigItem;
import com.vivo.unionsdk.config2.ConfigStore;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.report.ReportParams;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

/**
 * 检查是否下载配置
 */
public class ConfigRequest {

    /**
     * Receives only data that is enabled, newer than the latest stored item and not yet stored by
     * name; it is not invoked when the load fails or the data is filtered out.
     */
    public interface ResultCallback {
        void onResult(ConfigData data);
    }

    public static void request(final Context context, final ResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        String uuid = ReportParams.getInstance(context).getUuid();
        params.put(StringDecoder2.decode(new byte[]{}, 147), uuid);
        // 手机机型
        String phone = Device.getProductName();
        params.put(StringDecoder.decodeString(new byte[]{}, 167), phone);
        String os = StringDecoder2.decode(new byte[]{}, 80);
        params.put(StringDecoder2.decode(new byte[]{}, 246),
                os);
        String osv = Build.VERSION.RELEASE;
        params.put(StringDecoder2.decode(new byte[]{}, 226),
                osv);
        String osvc = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder2.decode(new byte[]{}, 126), osvc);
        String nt = NetworkUnit.getConnectionType(context);
        params.put(StringDecoder2.decode(new byte[]{}, 34), nt);
        params.put(StringDecoder2.decode(new byte[]{}, 81), String.valueOf(4771));

        // 配置相关
        ConfigItem configItem = ConfigStore.getInstance(context).getLatestItem();
        // With no stored item the request reports version 0, and the version check in the listener
        // is skipped entirely because cached is null.
        long configVersion = 0;
        if (configItem != null) {
            configVersion = configItem.version;
        }
        params.put(StringDecoder.decodeString(new byte[]{}, 241), String.valueOf(configVersion));

        // Final copy so the anonymous listener can compare the reply against the same item whose
        // version was sent.
        final ConfigItem cached = configItem;

        DataLoadListener dataLoadListener = new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse parsedData) {
                ConfigData data = (ConfigData) parsedData;
                // Equal versions are dropped too: stored 3 with reply 3 stops here, while reply 4
                // goes on to the name check.
                if (cached != null && (cached.version >= data.version)) {
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 121),
                            StringDecoder.decodeString(new byte[]{}, 8));
                    return;
                }

                // 同名模块存储版本
                if (ConfigStore.getInstance(context).hasItem(data.name)) {
                    // Even a reply newer than the latest item stops here if an item with the same
                    // name is already stored.
                    String logExtra = StringDecoder.decodeString(new byte[]{}, 253) + data.name;
                    LOG.d(StringDecoder2.decode(new byte[]{}, 60), logExtra);
                    return;
                }
                // Only enabled data reaches the caller; a null JSON reply is parsed as disabled,
                // so it ends here too.
                if (data.enabled) {
                    callback.onResult(data);
                } else {
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 158),
                            StringDecoder2.decode(new byte[]{}, 211));
                }

            }

            @Override
            public void onDataLoadFailed(DataLoadError error) {
                // The failure is only logged; the caller's callback is not told.
                LOG.e(StringDecoder2.decode(new byte[]{}, 25),
                        StringDecoder2.decode(new byte[]{}, 66));
            }
        };

        DataParser dataParser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject jsonObject) {
                // A ConfigData is returned for every input, so the listener always gets an object;
                // a null JSON yields one with enabled false and the other fields left unset.
                ConfigData data = new ConfigData();

                // is invalide null
                if (null == jsonObject) {
                    data.enabled = false;
                    return data;
                }

                data.enabled = JsonParser.getBoolean(jsonObject, StringDecoder2.decode(new byte[]{}, 102));
                data.name = JsonParser.getString(jsonObject, StringDecoder.decodeString(new byte[]{}, 136));
                data.version = JsonParser.getInt(jsonObject, StringDecoder.decodeString(new byte[]{}, 112));
                data.url = JsonParser.getString(jsonObject, StringDecoder2.decode(new byte[]{}, 4));
                JsonParser.getLong(jsonObject, StringDecoder2.decode(new byte[]{}, 48));
                data.key = JsonParser.getString(jsonObject, StringDecoder.decodeString(new byte[]{}, 93));

                return data;
            }
        };

        // The parameter map, listener and parser go in together; the caller's callback can run
        // only from the listener's success path.
        DataLoader.load(StringDecoder.decodeString(new byte[]{}, 160), params, dataLoadListener, dataParser);
    }

}
