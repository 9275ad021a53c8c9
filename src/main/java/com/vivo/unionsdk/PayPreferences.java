/*
 * Keeps the SDK's small per-app state in one private SharedPreferences file and gives out a single
 * instance per process. Each setter writes its keys through apply, which stores them
 * asynchronously. The getters return null when nothing was stored, or -1 for each unset assist
 * coordinate.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in account's id, the app id and token the SDK was started with, and the assist view's place. */
public class PayPreferences {
    private static final String PREFS = "union_pay";
    private static final String KEY_IDENTITY = "identity";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ASSIST_X = "assist_x";
    private static final String KEY_ASSIST_Y = "assist_y";
    private static PayPreferences instance;
    private final SharedPreferences prefs;

    private PayPreferences(Context context) {
        // Taking the application context keeps the process-wide singleton from holding on to an
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance lazily; once it exists, the context argument of later calls is ignored.
     */
    public static synchronized PayPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PayPreferences(context);
        }
        return instance;
    }

    public void saveIdentity(String identity) {
        prefs.edit().putString(KEY_IDENTITY, identity).apply();
    }

    /**
     * Writes under the same key as saveIdentity, so the two setters overwrite each other's value.
     */
    public void setUserId(String userId) {
        saveIdentity(userId);
    }

    public String getIdentity() {
        return prefs.getString(KEY_IDENTITY, null);
    }

    public void setAppId(String appId) {
        prefs.edit().putString(KEY_APP_ID, appId).apply();
    }

    public String getAppId() {
        return prefs.getString(KEY_APP_ID, null);
    }

    public String getToken() {
        return prefs.getString(KEY_TOKEN, null);
    }

    public int[] getAssistViewPosition() {
        // Returns {x, y}; a coordinate reads -1 until setAssistViewPosition has stored it.
        return new int[]{prefs.getInt(KEY_ASSIST_X, -1), prefs.getInt(KEY_ASSIST_Y, -1)};
    }

    public void setAssistViewPosition(int x, int y) {
        // Both coordinates go into one edit, so they are stored together.
        prefs.edit().putInt(KEY_ASSIST_X, x).putInt(KEY_ASSIST_Y, y).apply();
    }
}
