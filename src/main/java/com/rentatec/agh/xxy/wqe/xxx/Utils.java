/*
 * Static readers of device, app and locale facts, all through the context SdkManager holds, plus
 * Base64 text conversion, a market-page opener and the debug panel's editable ids kept in KvStore.
 * Most readers fall back to "", 0 or -1 instead of throwing when a service or value is missing.
 * The panel, analytics, pay and update code get their text from thin wrappers that delegate to the
 * same few readers, so changing one reader changes every caller that shares it. SdkManager must
 * hold a context before any context-using method runs.
 */
package com.rentatec.agh.xxy.wqe.xxx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.assets.loader.KvStore;
import app.device.state.DeviceStateUtils;
import app.sdk.launcher.SdkManager;

/** Device, app and text helpers of the app core. */
public class Utils {

    /**
     * Every context lookup in this class goes through here.
     */
    private static Context context() {
        return SdkManager.shared().getContext();
    }

    /**
     * Milliseconds since boot, counting deep sleep and unaffected by changes to the wall clock.
     */
    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /** 1 when neither USB debugging nor the developer options are on, else 0. */
    public static int isEnvironmentSafe() {
        Context context = context();
        // Either check being true gives 0; only both being false gives 1.
        return DeviceStateUtils.isAdbEnabled(context) || DeviceStateUtils.isDevelopmentSettingsEnabled(context) ? 0 : 1;
    }

    public static int getSystemSdkLevel() {
        return Build.VERSION.SDK_INT;
    }

    /** The map's value for the key as text, "" when it has none. */
    public static String getMapValue(Map map, String key) {
        // A null map is treated like a map without the key, and a key mapped to null also gives
        // "".
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String formatTime(long millis, String pattern) {
        // A new SimpleDateFormat on each call, since that class is not thread-safe; the time is
        // formatted in the default time zone and locale, and an invalid pattern makes the
        // constructor throw IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Bytes as storable text (Base64) and back. */
    public static String bytesToString(byte[] bytes) {
        // NO_WRAP leaves out line breaks so the text stays on one line; null gives "".
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] stringToBytes(String text) {
        // Null gives an empty array; text that is not valid Base64 makes Base64.decode throw
        // IllegalArgumentException.
        return text == null ? new byte[0] : Base64.decode(text, Base64.NO_WRAP);
    }

    public static String getAppPackage() {
        return context().getPackageName();
    }

    public static String getAppPackageName() {
        return getAppPackage();
    }

    /**
     * The default locale's region code, which is "" when the locale has no country.
     */
    public static String getCountry2() {
        return Locale.getDefault().getCountry();
    }


    /** Opens the app's page in the market app; false when nothing can open it. */
    public static boolean openMarketByUrl(Activity activity, String pkg) {
        if (activity == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            // FLAG_ACTIVITY_NEW_TASK starts the market app in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static Intent batteryStatus() {
        // With a null receiver, registerReceiver returns the sticky ACTION_BATTERY_CHANGED
        // broadcast without registering anything, so there is nothing to unregister; it returns
        // null if no such broadcast exists.
        return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Battery charge in percent, -1 when unknown. */
    public static int getBatteryLevel() {
        Intent status = batteryStatus();
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Scaled to percent with integer division: level 45 of scale 50 gives 90. A missing level
        // or a scale of zero or below gives -1, which also avoids dividing by zero.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** BatteryManager.BATTERY_PLUGGED_* of the charger, 0 when on battery. */
    public static int getChargePlugType() {
        Intent status = batteryStatus();
        // 0 is returned both when the extra is absent and when the broadcast itself is missing.
        return status == null ? 0 : status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // The music stream's current volume index on the device's own scale, not a percent.
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** The SSID of the Wi-Fi network in use, without quotes; "" when none or unknown. */
    public static String getWifiSsid() {
        try {
            // The Wi-Fi service is taken from the application context, so no activity is held
            // through it.
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            // WifiManager.UNKNOWN_SSID is what the system reports when there is no connection or
            // the name is withheld from the caller.
            if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
                return "";
            }
            // A UTF-8 SSID comes wrapped in double quotes; removing every quote turns "\"Home\""
            // into "Home".
            return ssid.replace("\"", "");
        } catch (SecurityException e) {
            return "";
        }
    }

    /** A system property, or the default when it is unset or cannot be read. */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // android.os.SystemProperties is hidden from the public SDK, so its static get(key,
            // default) is reached by reflection; invoke takes a null target because the method is
            // static.
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
            return value == null ? defaultValue : (String) value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /*
     * The ids the debug panel shows and lets a tester change, kept in the app's key-value store
     * under this class's own keys ("" until one is set).
     */
    private static final String STORED = "debug.stored.";

    /**
     * Each getter and setter pair below works on one key: a set replaces the old value, and the
     * getter gives "" until the key is first set.
     */
    public static String getStoredDeviceKey() {
        return KvStore.getString(STORED + "device_key", "");
    }

    public static void setStoredDeviceKey(String value) {
        KvStore.putString(STORED + "device_key", value);
    }

    public static String getStoredAppKey() {
        return KvStore.getString(STORED + "app_key", "");
    }

    public static void setStoredAppKey(String value) {
        KvStore.putString(STORED + "app_key", value);
    }

    public static String getStoredSecondId() {
        return KvStore.getString(STORED + "second_id", "");
    }

    public static void setStoredSecondId(String value) {
        KvStore.putString(STORED + "second_id", value);
    }

    public static String getStoredImsi() {
        return KvStore.getString(STORED + "imsi", "");
    }

    public static void setStoredImsi(String value) {
        KvStore.putString(STORED + "imsi", value);
    }

    public static String getStoredSsid() {
        return KvStore.getString(STORED + "ssid", "");
    }

    public static void setStoredSsid(String value) {
        KvStore.putString(STORED + "ssid", value);
    }

    public static String getStoredSecondaryId() {
        return KvStore.getString(STORED + "secondary_id", "");
    }

    public static void setStoredSecondaryId(String value) {
        KvStore.putString(STORED + "secondary_id", value);
    }

    public static String getStoredDevice() {
        return KvStore.getString(STORED + "device", "");
    }

    public static void setStoredDevice(String value) {
        KvStore.putString(STORED + "device", value);
    }

    public static String getStoredChannelId() {
        return KvStore.getString(STORED + "channel_id", "");
    }

    public static void setStoredChannelId(String value) {
        KvStore.putString(STORED + "channel_id", value);
    }

    public static String getStoredChannel() {
        return KvStore.getString(STORED + "channel", "");
    }

    public static void setStoredChannel(String value) {
        KvStore.putString(STORED + "channel", value);
    }

    public static String getStoredGroup() {
        return KvStore.getString(STORED + "group", "");
    }

    public static void setStoredGroup(String value) {
        KvStore.putString(STORED + "group", value);
    }

    /** The debug panel's log switch: 1 on, 0 off. */
    public static int getStoredIntB() {
        // 0, off, until the switch is first set.
        return KvStore.getInt(STORED + "log", 0);
    }

    public static void setStoredIntB(int value) {
        KvStore.putInt(STORED + "log", value);
    }

    /*
     * The device and app facts the debug panel shows, one per row (named by the row's view id).
     */
    public static String getE2mText() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getU3uText() {
        // The release name users see, while getRmzText gives the numeric API level.
        return Build.VERSION.RELEASE;
    }

    public static String getRmzText() {
        return String.valueOf(getSystemSdkLevel());
    }

    public static String getExvText() {
        return getAppPackageName();
    }

    public static String getQx6Text() {
        try {
            // Any failure gives ""; a null versionName is passed through unchanged, unlike
            // getExtInfoDetail.
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTx9Text() {
        return getWifiSsid();
    }

    public static String getOwjText() {
        // "-1" shows when the battery level is unknown.
        return String.valueOf(getBatteryLevel());
    }

    public static String getYwtText() {
        return String.valueOf(getMusicVolume());
    }

    /** The screen's width and height in pixels, the panel joining them. */
    public static String getZuxPrefix() {
        // The current display metrics, so width and height follow the current orientation.
        return String.valueOf(context().getResources().getDisplayMetrics().widthPixels);
    }

    public static String getZuxSuffix() {
        return String.valueOf(context().getResources().getDisplayMetrics().heightPixels);
    }

    /** The device's Android id, or "" when there is none. */
    public static String getDeviceId() {
        String id = android.provider.Settings.Secure.getString(context().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString returns null when the setting is absent, and that becomes "".
        return id == null ? "" : id;
    }

    // The device fields of the analytics common parameters (app.analytics.Analytics), from app.device.DeviceInfo.

    public static String rQjbfQMAhTjoN() {
        // Each of these returns one field of the DeviceInfo singleton as it stands at the time of
        // the call.
        return app.device.DeviceInfo.getInstance().brand;
    }

    public static String dGHDspPkWhJOth() {
        return app.device.DeviceInfo.getInstance().model;
    }

    public static String JFwujjEoDJiTztjRBtJ() {
        return app.device.DeviceInfo.getInstance().osVersion;
    }

    public static String NKwZwv() {
        return app.device.DeviceInfo.getInstance().screenSize;
    }

    public static String ixPOBhDj() {
        // The same value as getDeviceId and getOrderIdPart, so all three change together.
        return getDeviceId();
    }

    // pay and login: the device id and the parts of a pay order's number and extra info

    /** A pay order number's middle part: the device id. */
    public static String getOrderIdPart() {
        return getDeviceId();
    }

    /** A pay order number's last part: the app's version code. */
    public static String getOrderIdTail() {
        try {
            // The int version code as decimal text, e.g. 12 gives "12"; the lookup of the app's
            // own package only fails with NameNotFoundException, which gives "".
            return String.valueOf(context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A pay order's extra info: the app's package. */
    public static String getExtInfoValue() {
        return getAppPackageName();
    }

    /** A pay order's extra info: the app's version name. */
    public static String getExtInfoDetail() {
        try {
            String name = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
            // A null versionName becomes "" here.
            return name == null ? "" : name;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The app's version code, which the update check sends with the update facts. */
    public static String wrqUxM() {
        // The same text as getOrderIdTail.
        return getOrderIdTail();
    }
}
