/*
 * Keeps string values in a private SharedPreferences file that is opened once through a lazily
 * built singleton. Every method first checks that the preferences were obtained. If no context was
 * available at first use, writes are dropped and reads return an empty string.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * <pre>
 *     desc   : 基于SharedPreferences的字符串缓存
 */

public class PrefsCache {
    /**
     * Stays null if the context was missing when the singleton was built; because the instance is
     * cached, opening the preferences is never retried.
     */
    private SharedPreferences prefs;

    private PrefsCache() {
        if (AdManager2.getInstance().getContext() != null) {
            prefs = AdManager2.getInstance().getContext()
                    .getSharedPreferences(StringDecoder.decodeString(new byte[]{}, 66), Context.MODE_PRIVATE);
        }
    }

    private static volatile PrefsCache instance;

    public static PrefsCache getInstance() {
        if (instance == null) {
            synchronized (PrefsCache.class) {
                if (instance == null) {
                    instance = new PrefsCache();
                }
            }
        }
        return instance;
    }


    public void putString2(String k, String v) {
        if (prefs == null) {
            return;
        }
        // commit writes synchronously on the calling thread.
        prefs.edit().putString(k, v).commit();
    }

    public String getString(String k) {
        if (prefs == null) {
            return "";
        }
        return prefs.getString(k, "");
    }

    /**
     * 若检查的键有值，则清空对应缓存的值
     */
    public void clearValue() {
        if (prefs == null) {
            return;
        }
        String v = prefs.getString(StringDecoder2.decode(new byte[]{}, 14), "");
        // An empty or absent value leaves the stored data untouched.
        if (!TextUtils.isEmpty(v)) {
            prefs.edit().putString(StringDecoder.decodeString(new byte[]{}, 172), "").commit();
        }
    }


}
