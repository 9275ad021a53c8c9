/*
 * Parses JSON holding two parallel arrays, ad-info objects and integer weights, and picks one
 * entry with probability proportional to its weight. The entry's id and type come back as a Pair,
 * defaulting to -1 each when absent. Any failure along the way is logged and turned into (-1, -1),
 * so callers never see an exception.
 */
package ad.nativead.config;

import android.util.Pair;

import app.assets.loader.Logger;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

/**
 * 原生广告 - 权重选择器
 * 根据权重配置数据随机选择广告
 */
public class WeightedPicker {

    /**
     * 从权重配置中随机选择一个广告
     *
     * @return Pair<Integer, Integer> - first: adId, second: adType (广告类型)；未选中时为 (-1, -1)
     */
    public static Pair<Integer, Integer> pickWeighted(String strJsonData) {
        try {
            Logger.debugWithStack(StringDecoder2.decode(new byte[] {}, 129), StringDecoder.decodeString(new byte[] {}, 222) + strJsonData);

            // 解析JSON数据
            JSONObject jsonObj = new JSONObject(strJsonData);
            Logger.debugWithStack(StringDecoder.decodeString(new byte[] {}, 62), StringDecoder.decodeString(new byte[] {}, 63) + jsonObj);

            // 提取广告信息数组和权重数组
            JSONArray adInfoArray = jsonObj.optJSONArray(StringDecoder.decodeString(new byte[] {}, 168));
            JSONArray weightArray = jsonObj.optJSONArray(StringDecoder2.decode(new byte[] {}, 112));

            // 检查数组长度是否一致
            if (weightArray.length() != adInfoArray.length()) {
                throw new Exception(StringDecoder.decodeString(new byte[] {}, 249));
            }

            // 检查数组是否为空
            if (adInfoArray.length() == 0) {
                // 数组为空，不展示广告
                return new Pair<>(-1, -1);
            } else if (adInfoArray.length() == 1) {
                // 数组只有一项，不走随机逻辑，直接返回这一项
                JSONObject singleItem = adInfoArray.getJSONObject(0);
                int adId = singleItem.optInt(StringDecoder2.decode(new byte[] {}, 134), -1);
                int adType = singleItem.optInt(StringDecoder.decodeString(new byte[] {}, 238), -1);
                return new Pair<>(adId, adType);
            }

            int totalWeight = 0;
            for (int i = 0; i < weightArray.length(); i++) {
                // getInt throws on a non-numeric weight, which ends in the catch and returns (-1,
                // -1).
                totalWeight += weightArray.getInt(i);
            }

            // 生成随机数（0到totalWeight-1）
            Random random = new Random();
            // Gives a value in 0..totalWeight-1; a total of zero or less makes nextInt throw
            // IllegalArgumentException, which is caught and returns (-1, -1).
            int randomNum = random.nextInt(totalWeight);
            Logger.debugWithStack(StringDecoder.decodeString(new byte[] {}, 209), StringDecoder.decodeString(new byte[] {}, 27) + totalWeight);
            Logger.debugWithStack(StringDecoder2.decode(new byte[] {}, 136), StringDecoder.decodeString(new byte[] {}, 127) + randomNum);

            // 按累计权重选择元素
            int currentWeight = 0;
            // Cumulative walk, e.g. weights [3, 1, 6] with total 10: randomNum 0-2 picks index 0,
            // 3 picks index 1, 4-9 picks index 2, so each entry wins weight/total of the time. A
            // zero-weight entry never wins because the sum does not rise past randomNum there.
            for (int i = 0; i < weightArray.length(); i++) {
                currentWeight += weightArray.getInt(i);
                if (randomNum < currentWeight) {
                    JSONObject adInfo = adInfoArray.getJSONObject(i);
                    int adId = adInfo.optInt(StringDecoder.decodeString(new byte[] {}, 101), -1);
                    int adType = adInfo.optInt(StringDecoder.decodeString(new byte[] {}, 39), -1);
                    Logger.debugWithStack(StringDecoder.decodeString(new byte[] {}, 152), StringDecoder2.decode(new byte[] {}, 65) + adId);
                    Logger.debugWithStack(StringDecoder.decodeString(new byte[] {}, 227), StringDecoder2.decode(new byte[] {}, 9) + adType);
                    Logger.debugWithStack(StringDecoder.decodeString(new byte[] {}, 132), StringDecoder2.decode(new byte[] {}, 43) + i);
                    Logger.debugWithStack(StringDecoder.decodeString(new byte[] {}, 61), StringDecoder.decodeString(new byte[] {}, 72) + weightArray.getInt(i));
                    return new Pair<>(adId, adType);
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decodeString(new byte[] {}, 117), StringDecoder2.decode(new byte[] {}, 149) + e.getMessage(), e);
        }
        // Reached after any caught exception, or if the walk ends without a match.
        return new Pair<>(-1, -1);
    }
}
