package com.vivo.mobilead.antifraud.crash.store;

import android.content.Context;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;

/** Keeps the body of a device-id request that failed, under its tag, to send again later. */
public class ResponseStore {
    private static final ResponseStore INSTANCE = new ResponseStore();
    private static final String PREFS = "antifraud_pending";

    public static ResponseStore getInstance() {
        return INSTANCE;
    }

    public void saveResponse(String body, String tag) {
        Context context = AppContextHolder.context;
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(String.valueOf(tag), body).apply();
        }
    }
}
