package com.vivo.mobilead.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;

import com.vivo.mobilead.manager.AdManager2;

public class DeviceUtil3 {

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    // Uptime at which music is found playing, 0 when none plays
    public static long getMusicTime() {
        Context context = AdManager2.getInstance().getContext();
        AudioManager audio = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.isMusicActive() ? SystemClock.elapsedRealtime() : 0;
    }

    // Where a view is on the screen: {x, y}
    public static int[] getLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    // A view's size: {width, height}
    public static int[] getSize(View view) {
        return new int[]{view.getWidth(), view.getHeight()};
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
