/*
 * Every getter and setter goes through getMMKV. getMMKV reads the current context from SdkManager,
 * calls MMKV.initialize again whenever that context differs from the last one seen, and then
 * returns the default store.
 */
package app.assets.loader;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import app.sdk.launcher.SdkManager;

/** The app's key-value store: MMKV's default store, opened for the running application. */
public class KvStore {
    private static Context context;

    public static synchronized MMKV getMMKV() {
        Context current = SdkManager.shared().getContext();
        // Contexts are compared by reference, so any new context object triggers a fresh
        // initialize. synchronized keeps two threads from initializing at the same time.
        if (current != context) {
            MMKV.initialize(current);
            context = current;
        }
        return MMKV.defaultMMKV();
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }
}
