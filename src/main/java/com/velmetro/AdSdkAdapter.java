/*
 * Routes SdkAdapter event calls into Analytics.saveExtra, turning the one- and two-string forms
 * into a map first. The lifecycle, payment and init callbacks do no work, and init reports
 * success.
 */
package com.velmetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import analytics.event.SdkAdapter;
import app.analytics.Analytics;

public class AdSdkAdapter extends SdkAdapter {
    @Override
    public void event(Context context, String str) {
        // An empty value means the event is passed on with an empty map.
        event(context, str, "");
    }

    @Override
    public void event(Context context, String str, String str2) {
        try {
            HashMap hashMap = new HashMap();
            // The event name doubles as the map key, so ("level", "3") becomes {level=3}; an empty
            // or null value adds no entry.
            if (!TextUtils.isEmpty(str2)) {
                hashMap.put(str, str2);
            }
            event(context, str, hashMap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String str, HashMap<String, String> hashMap) {
        Analytics.getInstance().saveExtra(str, hashMap);
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i2, Intent intent) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void pay(double d, double d2, int i) {
    }

    @Override
    public void pay(double d, String str, int i, double d2, int i2) {
    }

    @Override
    public boolean init(Context context) {
        // Reports success without doing any setup.
        return true;
    }
}
