/*
 * Reads four system properties through a String getter found by reflection on a class loaded by
 * name. Every class, method and key name is decoded twice, first by StringDecoder and then by
 * StringCodec on that result. The returned map holds only keys whose values are non-null and
 * non-empty.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.text.decode.StringDecoder;
import com.vivo.mobilead.antifraud.codec.StringCodec;

/**
 * 系统属性信息获取
 */
public final class SystemPropsReader {

    public static HashMap<String, String> getSystemProperties() {
        HashMap<String, String> properties = new HashMap<>();
        try {
            // The class is resolved through the loader that loaded Context. Any failure here
            // returns the empty map.
            Class<?> clsSysProp = Context.class.getClassLoader().loadClass(StringCodec.decode(StringDecoder.decode(new byte[]{}, 175)));
            Method methodSysPropGet = clsSysProp.getMethod(StringCodec.decode(StringDecoder.decode(new byte[]{}, 49)),
                    new Class<?>[]{String.class});
            methodSysPropGet.setAccessible(true);
            List<String> keys = new ArrayList<>();
            keys.add(StringCodec.decode(StringDecoder.decode(new byte[]{}, 188)));
            keys.add(StringCodec.decode(StringDecoder.decode(new byte[]{}, 124)));
            keys.add(StringCodec.decode(StringDecoder.decode(new byte[]{}, 160)));
            keys.add(StringCodec.decode(StringDecoder.decode(new byte[]{}, 158)));
            // Keys are queried in the order they were added. An exception on one key skips the
            // rest but keeps the pairs already stored.
            for (String key : keys) {
                // Method.invoke ignores the receiver argument when the target method is static.
                String val = (String) methodSysPropGet.invoke(clsSysProp, new Object[]{key});
                if (val != null && !val.isEmpty()) {
                    properties.put(key, val);
                }
            }
        } catch (Exception ignored) {
        }
        return properties;
    }
}
