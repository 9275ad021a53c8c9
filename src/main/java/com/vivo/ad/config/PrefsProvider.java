/*
 * Lazily opens one private SharedPreferences file and hands the same instance to every caller.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.text.decode.StringDecoder2;

public class PrefsProvider {

    private static volatile SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPreferences(Context context) {
        // Double-checked locking: the volatile field makes the stored reference visible across
        // threads, and the second check inside the lock stops two threads from both opening it.
        // The first caller's context is the one used.
        if (prefs == null) {
            synchronized (PrefsProvider.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 23), Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }
}
