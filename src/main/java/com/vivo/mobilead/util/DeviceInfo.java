/*
 * Reads screen metrics, configuration, locale and build fields fresh on every call. One
 * process-wide instance holds the application context. Only the context is kept, so values follow
 * rotation and configuration changes.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.vivo.mobilead.antifraud.device.DeviceIdProvider;

import java.util.Locale;

/** The device's screen, locale, model and ids as the ad request sends them. */
public class DeviceInfo {
    /**
     * volatile lets the double-checked getInstance see a fully built instance without locking on
     * every call.
     */
    private static volatile DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        // Keeping the application context means the singleton never holds an Activity. The first
        // caller's context is the one used from then on.
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public String getDensity() {
        // Sent as text, e.g. "2.75".
        return String.valueOf(metrics().density);
    }

    public int getDensityDpi() {
        return metrics().densityDpi;
    }

    public int getOrientation() {
        // Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
        return context.getResources().getConfiguration().orientation;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    // The anti-fraud device id (its stored id, or the encoded device info while it has none)
    public String getDeviceIds() {
        return DeviceIdProvider.getInstance().getDeviceId();
    }

    public String getModel() {
        return Build.MODEL;
    }

    // 1 phone, 2 tablet
    public int getDeviceType() {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The large and xlarge size classes both count as tablet; small, normal and undefined
        // count as phone.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    // Screen diagonal in inches
    public double getScreenSize() {
        DisplayMetrics m = metrics();
        // Pixels divided by dots per inch give inches per side, and the diagonal is rounded to one
        // decimal. For example, 1080/400=2.7 and 2340/400=5.85 give sqrt(41.5125)=6.44, returned
        // as 6.4.
        double w = m.widthPixels / m.xdpi;
        double h = m.heightPixels / m.ydpi;
        return Math.round(Math.sqrt(w * w + h * h) * 10) / 10.0;
    }

    public String getRomVersion() {
        return Build.DISPLAY;
    }

    public int getCaIdVersion() {
        return 1;
    }
}
