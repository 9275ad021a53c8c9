/*
 * Reads device details through the application context stored in AppContextHolder: display size
 * and density, external storage byte counts, and whether the screen is on. Each method catches any
 * exception and falls back to zero, -1 or an empty string instead of throwing. The two string
 * methods format their numbers with a pattern from StringDecoder under a fixed locale. Storage
 * figures are not returned but written into the ResultCallback the caller passes in.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.vivo.mobilead.antifraud.device.ResultCallback;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;

import java.io.File;
import java.util.Locale;

import app.text.decode.StringDecoder;

public final class DeviceInfo
{
    public static String getDisplayInfo() {
        final Context context = AppContextHolder.context;
        // Without an application context, returns an empty string and skips formatting.
        if (context == null) {
            return "";
        }
        // A value stays zero if an exception stops it from being read.
        int densityDpi = 0;
        int height = 0;
        int width = 0;
        try {
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
            densityDpi = displayMetrics.densityDpi;
        }
        catch (Exception ex) {
            // values that could not be read stay 0
        }
        // Locale.CHINA fixes number formatting so the output does not depend on the device's
        // default locale.
        return String.format(Locale.CHINA, StringDecoder.decode(new byte[] {}, 64), new Object[] { width, height, densityDpi });
    }
    
    public static void collectStorageInfo(final ResultCallback resultCallback) {
        try {
            // The StatFs byte getters need API level 18, so older devices leave the callback
            // untouched.
            if (Build.VERSION.SDK_INT < 18) {
                return;
            }
            final File externalStorageDirectory = Environment.getExternalStorageDirectory();
            final StatFs statFs = new StatFs(externalStorageDirectory.getPath());
            // Available bytes count only blocks usable by applications, while free bytes also
            // include reserved blocks.
            resultCallback.setAvailableBytes(Long.valueOf(statFs.getAvailableBytes()));
            resultCallback.setFreeBytes(Long.valueOf(statFs.getFreeBytes()));
            resultCallback.setTotalBytes(Long.valueOf(statFs.getTotalBytes()));
        }
        catch (Exception ex) {}
    }
    
    /** Returns 1 if the screen is on, 0 if off, -1 if unknown. */
    public static int isScreenOn2() {
        final Context context = AppContextHolder.context;
        // Stays -1 when the context is null or the service lookup throws, because that exception
        // is caught below.
        int n = -1;
        try {
            n = (((PowerManager)context.getSystemService(StringDecoder.decode(new byte[] {}, 156))).isScreenOn() ? 1 : 0);
        }
        catch (Exception ex) {}
        return n;
    }
    
    public static String getScreenSize() {
        final Context context = AppContextHolder.context;
        if (context == null) {
            return "";
        }
        int widthPixels = 0;
        int heightPixels;
        try {
            // Metrics come from the window service's default display, not from resources as in
            // getDisplayInfo.
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService(StringDecoder.decode(new byte[] {}, 137))).getDefaultDisplay().getMetrics(displayMetrics);
            widthPixels = displayMetrics.widthPixels;
            heightPixels = displayMetrics.heightPixels;
        }
        catch (Exception ex) {
            // Only height needs a fallback here because width already starts at zero.
            heightPixels = 0;
        }
        return String.format(Locale.CHINA, StringDecoder.decode(new byte[] {}, 19), new Object[] { widthPixels, heightPixels });
    }
}
