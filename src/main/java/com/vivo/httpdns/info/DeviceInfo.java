/*
 * Builds device description strings (ROM name, model, brand, version name) by reading system
 * properties through ReflectUtils.getSystemPropertyOrDefault, which hands back the given default
 * when the reflective lookup fails. Each getter tries one or more property keys in a fixed order.
 * When those yield nothing usable, it falls back to Build.MODEL or a decoded constant. The getters
 * share no state, so they can be called in any order.
 */
package com.vivo.httpdns.info;

import android.os.Build;
import android.text.TextUtils;

import app.text.decode.StringDecoder2;

public class DeviceInfo {

    private static final String TAG = null;

    /**
     * 按系统版本读取对应的系统属性，无法获取时返回默认值
     */
    public static String getRomName() {
        String value;
        // Android O (API 26) and later read a different property key and default than earlier
        // releases; only the key and default differ, the lookup call is the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            value = ReflectUtils.getSystemPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 172));
        } else {
            value = ReflectUtils.getSystemPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 177));
        }
        return value;
    }

    /**
     * 返回机型，读取不到时回退到Build.MODEL
     */
    public static String getDeviceModel() {
        // The first lookup defaults to the empty string so an unset property can be detected and
        // the second key tried.
        String model = ReflectUtils.getSystemPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 52), "");
        if ("".equals(model)) {
            // The second key defaults to Build.MODEL, so the decoded constant below is used only
            // when this lookup also yields an empty string.
            model = ReflectUtils.getSystemPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 127), Build.MODEL);
        }
        if ("".equals(model)) {
            model = StringDecoder2.decode(new byte[]{}, 223);
        } else {
            // A non-empty model has every occurrence of a decoded substring removed before it is
            // returned.
            model = model.replace(StringDecoder2.decode(new byte[]{}, 28), "");
        }
        return model;
    }

    /**
     * 依次读取两组系统属性，必要时加上前缀，都无效时回退到Build.MODEL
     */
    public static String getDeviceBrand() {
        String ret = ReflectUtils.getSystemPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 175));
        // An empty value, or one equal to a decoded marker, counts as unusable and switches to the
        // second property.
        if (TextUtils.isEmpty(ret) || StringDecoder2.decode(new byte[]{}, 142).equals(ret)) {
            ret = ReflectUtils.getSystemPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 153));
            // A usable second value gets a decoded prefix unless its lower-cased form already
            // contains a decoded substring; an empty or marker value falls back to Build.MODEL
            // instead.
            if (!StringDecoder2.decode(new byte[]{}, 80).equals(ret) && !TextUtils.isEmpty(ret)) {
                if (!ret.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 239))) {
                    ret = StringDecoder2.decode(new byte[]{}, 209) + ret;
                }
            } else {
                ret = Build.MODEL;
            }
            if (TextUtils.isEmpty(ret)) {
                ret = StringDecoder2.decode(new byte[]{}, 220);
            }
            return ret;
        }
        // On the first-key path the same prefixing check applies, with its own decoded substring
        // and prefix.
        if (!ret.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 50))) {
            ret = StringDecoder2.decode(new byte[]{}, 8) + ret;
        }
        return ret;
    }

    /**
     * 依次读取三个系统属性，都为空时返回默认值
     */
    public static String getVersionName() {
        // Keys are tried in order with an empty default; the first non-empty result wins, and a
        // decoded constant is returned if all three are empty.
        String ret = ReflectUtils.getSystemPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 92), "");
        if ("".equals(ret)) {
            ret = ReflectUtils.getSystemPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 182), "");
        }
        if ("".equals(ret)) {
            ret = ReflectUtils.getSystemPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 106), "");
        }
        if ("".equals(ret)) {
            ret = StringDecoder2.decode(new byte[]{}, 251);
        }
        return ret;
    }

    public static class Keys {
        private static final String keyOne = null;
        private static final String keyTwo = null;
        private static final String keyThree = null;
        private static final String keyFour = null;
        private static final String keyFive = null;
        private static final String keySix = null;
        private static final String keySeven = null;
        private static final String keyEight = null;
    }
}
