/*
 * Reads and writes single boolean, int and string values in private SharedPreferences files named
 * by the caller. Every access opens the file through prefs(), which uses the SDK's context when it
 * has one and otherwise the context stored by init. So init must have run before the first access
 * whenever the SDK has no context yet.
 */
package app.assets.loader;

import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.launcher.SdkManager;

/** Values kept in named SharedPreferences files ("keyed": file name, then key). */
public class PrefsHelper {
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            // The application context is kept where available, so a passed activity is not held
            // for the life of the process.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static SharedPreferences prefs(String file) {
        Context context = SdkManager.shared().getContext();
        if (context == null) {
            context = appContext;
        }
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanKeyed(String file, String key, boolean defValue) {
        return prefs(file).getBoolean(key, defValue);
    }

    public static void putBooleanKeyed(String file, String key, boolean value) {
        // apply writes to disk in the background; a get right after it already sees the new value
        // from memory.
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static int getIntKeyed(String file, String key, int defValue) {
        return prefs(file).getInt(key, defValue);
    }

    public static void putIntKeyed(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static String getStringKeyed(String file, String key, String defValue) {
        return prefs(file).getString(key, defValue);
    }

    public static void putStringKeyed(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }
}
