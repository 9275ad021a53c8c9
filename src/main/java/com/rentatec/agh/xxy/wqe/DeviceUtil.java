/*
 * Static helpers that read device identifiers, network addresses, screen size, orientation and
 * safe-area geometry. The telephony-based identifiers are read only on API level 28 or lower, and
 * only when a permission is granted; otherwise they come back as an empty string. getMacAddress
 * relies on getLocalIpAddress to choose which network interface to read. Notch detection and the
 * safe rectangle are handed off to ReportConfig.
 */
package com.rentatec.agh.xxy.wqe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import app.cutout.ReportConfig;
import app.assets.loader.DeviceUtils;
import app.assets.loader.IntPair;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public final class DeviceUtil {
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // The empty string is the result when the API level is above P, the permission is not
        // granted, or any telephony call throws.
        String DEVICE_ID = "";
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[]{},224)) != PackageManager.PERMISSION_GRANTED) {
                return DEVICE_ID;
            }
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{},225));
                if (telephonyManager.getDeviceId() != null) {
                    DEVICE_ID = telephonyManager.getDeviceId();
                }
                // Below O the legacy getDeviceId value is kept. From O to P, IMEI is preferred and
                // MEID is the fallback, so the result can be null there when both are absent.
                if (apiVersion < Build.VERSION_CODES.O) {
                    if (telephonyManager.getDeviceId() != null) {
                        DEVICE_ID = telephonyManager.getDeviceId();
                    }
                } else {
                    if (telephonyManager.getImei() != null) {
                        DEVICE_ID = telephonyManager.getImei();
                    } else {
                        DEVICE_ID = telephonyManager.getMeid();
                    }
                }
            } catch (Exception e) {
            }
        }
        return DEVICE_ID;
    }

    public static String getConnectionType(Context context) {
        // The result is one of two fixed strings, chosen only by DeviceUtils.isLargeScreen. No
        // network state is queried.
        if (DeviceUtils.isLargeScreen(context)) {
            return StringDecoder.decodeString(new byte[]{},158);
        }
        return StringDecoder2.decode(new byte[]{},200);
    }

    public static InetAddress getLocalIpAddress() {
        InetAddress inetAddress = null;
        try {
            // Walks the interfaces in enumeration order and returns the first address that is not
            // loopback and whose host text lacks the decoded marker. A rejected address is reset
            // to null so it cannot leak out as the result, and the outer break stops at the first
            // match. The result is null when nothing qualifies or a SocketException occurs.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(StringDecoder2.decode(new byte[]{},53))) {
                        break;
                    } else {
                        inetAddress = null;
                    }
                }
                if (inetAddress != null) {
                    break;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return inetAddress;
    }

    /**
     * 是否横屏
     */
    public static boolean isLandscape(Context context) {
        // Any exception, or any orientation other than landscape (portrait or undefined), gives
        // false.
        try {
            Configuration configuration = context.getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断是否有刘海
     */
    public static boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return ReportConfig.hasNotch(activity);
    }

    /**
     * 获取mac地址
     */
    public static String getMacAddress() {
        // This default is returned whenever no MAC can be built. For example, a null local address
        // makes getByInetAddress throw, and a null hardware address fails on mac.length; both are
        // caught below.
        String MacAddress = StringDecoder.decodeString(new byte[]{},104);
        try {
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(getLocalIpAddress());
            byte[] mac = networkInterface.getHardwareAddress();
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    buffer.append(':');
                }
                // Each byte is masked to 0..255 and padded to two hex digits, since 0 + str yields
                // "0" followed by str. So bytes 0x0A and -16 become "0a" and "f0", and after
                // joining with colons and upper-casing the text reads "0A:F0".
                String str = Integer.toHexString(mac[i] & 0xFF);
                buffer.append(str.length() == 1 ? 0 + str : str);
            }
            MacAddress = buffer.toString().toUpperCase();
        } catch (Exception e) {

        }
        return MacAddress;

    }

    /**
     * 获取屏幕分辨率
     */
    public static IntPair getScreenSize(Context context) {
        // Stays (0,0) when the context is not an Activity and no WindowManager is available.
        IntPair windowSize = new IntPair(0, 0);
        if (context instanceof Activity) {
            Rect outRect = new Rect();
            Activity activity = (Activity) context;
            // For an Activity, the size is the decor view's visible display frame. Outside an
            // Activity, the full default-display metrics are used instead.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            //获取当前显示的屏幕尺寸
            windowSize = new IntPair(outRect.width(), outRect.height());
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decodeString(new byte[]{},37));
            if (wm != null) {
                DisplayMetrics metric = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metric);
                windowSize = new IntPair(metric.widthPixels, metric.heightPixels);
            }
        }
        return windowSize;
    }

    /**
     * 安全区域调用
     */
    public static Rect getVisibleFrame(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return ReportConfig.getSafeRect(activity);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Returns whatever Settings.Secure holds under the decoded key, which may be null.
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder2.decode(new byte[]{},211));
    }
    /**
     * 获取sub ID
     */
    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        // Uses the same API-level and permission gate as getDeviceId. An empty string is returned
        // for a higher API level, a missing permission, a null subscriber ID, or an exception,
        // which is printed to standard output.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[]{},252)) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{},94));
                if (telephonyManager.getSubscriberId() != null) {
                    return telephonyManager.getSubscriberId();
                }

            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        return "";
    }
}
