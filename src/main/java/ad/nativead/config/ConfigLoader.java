/*
 * Reads one integer setting from the extra-data JSON string of the SDK's ad config. It returns 0
 * when there is no config, the string is empty or not valid JSON, or the key is absent.
 */
package ad.nativead.config;

import android.text.TextUtils;

import app.assets.loader.Logger;
import app.sdk.launcher.SdkManager;
import app.settings.AppConfig;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

/**
 * 原生广告 - 配置加载器
 * 负责从广告配置中读取整型配置值
 */
public class ConfigLoader {

    public static int loadConfigValue() {
        AppConfig config = SdkManager.shared().getAdConfig();
        int adConfig = 0;
        if (config != null) {
            // 获取配置字符串
            String rawJson = config.getExtraData();
            Logger.debugWithStack(StringDecoder2.decode(new byte[] {}, 16), StringDecoder.decodeString(new byte[] {}, 232) + rawJson);

            if (!TextUtils.isEmpty(rawJson)) {
                try {
                    JSONObject jsonObj = new JSONObject(rawJson);
                    // optInt yields 0 for a missing or non-numeric key, so callers cannot tell an
                    // absent setting from an explicit 0.
                    adConfig = jsonObj.optInt(StringDecoder.decodeString(new byte[] {}, 244));
                    Logger.debugWithStack(StringDecoder.decodeString(new byte[] {}, 20), StringDecoder2.decode(new byte[] {}, 187) + adConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return adConfig;
    }

}
