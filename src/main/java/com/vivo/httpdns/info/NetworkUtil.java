/*
 * Classifies the device's active network and caches the result for cheap reads.
 * refreshNetworkState gets NetworkInfo through getActiveNetworkInfo, maps it to a TYPE_ code with
 * classifyNetworkType and stores that code in cachedNetworkType. refreshNetworkDetail does the
 * same lookup but stores a text description built by describeNetwork. The query methods
 * (isConnected, isWifi, is4G, is5G, getNetworkType and the rest) only read the cached code, so
 * they report -1 until a refresh or markNetworkOther has run. The telephony helpers read phone
 * type and operator name straight from TelephonyManager on every call.
 */
package com.vivo.httpdns.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.vivo.httpdns.log.HttpDnsLogger;

/**
 * 网络信息采集
 */
public final class NetworkUtil {

    public static final int TYPE_OTHER = 5;
    public static final int TYPE_4G = 4;
    public static final int TYPE_3G = 3;
    public static final int TYPE_2G = 2;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_5G = 6;
    /**
     * Also the starting cached value and the threshold in isConnected: only codes above -1 count
     * as connected.
     */
    public static final int TYPE_UNKNOWN = -1;

    /**
     * Negative results of classifyNetworkType for a network that is not connected or not
     * available. Because they sit below TYPE_UNKNOWN, isConnected reports false for them.
     */
    private static final int ERROR_UNAVAILABLE = -5;
    private static final int ERROR_DISCONNECTED = -4;

    /**
     * Values compared with NetworkInfo.getSubtype() in classifyNetworkType, alongside the
     * TelephonyManager constants.
     */
    private static final int SUBTYPE_GSM = 16;
    private static final int SUBTYPE_HSPA = 10;
    private static final int SUBTYPE_IWLAN = 18;
    private static final int SUBTYPE_NR = 20;

    /**
     * Atomic holders let refresh calls and readers on different threads share these values without
     * locks.
     */
    private static AtomicInteger cachedNetworkType = new AtomicInteger(-1);
    private static AtomicReference<String> cachedNetworkName = new AtomicReference<>();
    /**
     * Null before the first refreshNetworkDetail; "" once a refresh finds no active network or one
     * that is not connected.
     */
    private static AtomicReference<String> cachedNetworkDetail = new AtomicReference<>();
    private static final int SUBTYPE_TD_SCDMA = 17;
    private static final String LOG_TAG = StringDecoder2.decode(new byte[]{}, 112);

    /**
     * 网络状态变化回调
     *
     * @param isAvailable 有网还是无网络
     */
    public static void onNetworkChanged(Context context, boolean isAvailable) {
    }

    /**
     * 获取网络状态，取缓存的网络类型
     */
    public static int getNetworkState() {
        return cachedNetworkType.get();
    }

    public static void refreshNetworkDetail(Context context, boolean isAvailable) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            // Clears any earlier description so a lost network is not reported under its old name.
            cachedNetworkDetail.set("");
            return;
        }
        cachedNetworkDetail.set(describeNetwork(networkInfo, context, isAvailable));
    }

    public static int getPhoneType(Context context) {
        // Stays -1 when the TelephonyManager service is unavailable.
        int phoneType = -1;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 167));
        if (telephonyManager != null) {
            phoneType = telephonyManager.getPhoneType();
        }
        return phoneType;
    }

    /**
     * 刷新当前网络状态
     */
    public static void refreshNetworkState(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            // With no active network the code becomes -1. Every query then reports disconnected
            // and not Wi-Fi.
            cachedNetworkType.set(TYPE_UNKNOWN);
        } else {
            cachedNetworkType.set(classifyNetworkType(networkInfo));
        }
    }

    /**
     * 是否是4G网络
     */
    public static boolean is4G() {
        return cachedNetworkType.get() == TYPE_4G;
    }

    /**
     * 是否是5G网络
     */
    public static boolean is5G() {
        return cachedNetworkType.get() == TYPE_5G;
    }

    /**
     * 有网络，包括 WIFI 2G 3G 4G 5G网络
     */
    public static boolean isConnected() {
        // Example: 1 (Wi-Fi) and 5 (other) are true; -1, -4 (disconnected) and -5 (unavailable)
        // are false.
        return cachedNetworkType.get() > TYPE_UNKNOWN;
    }

    /**
     * 非wifi网络，包括 2G 3G 4G
     */
    public static boolean isConnectedNotWifi() {
        // Counts TYPE_OTHER as well as 2G to 5G, since any positive code other than 1 passes.
        return cachedNetworkType.get() > TYPE_UNKNOWN && cachedNetworkType.get() != TYPE_WIFI;
    }

    /**
     * WiFi网络
     */
    private static boolean isWifiState() {
        return cachedNetworkType.get() == TYPE_WIFI;
    }

    /**
     * WiFi网络
     */
    public static boolean isWifi() {
        return cachedNetworkType.get() == TYPE_WIFI;
    }

    public static void markNetworkOther() {
        // Overrides the cached code until the next refreshNetworkState replaces it.
        cachedNetworkType.set(TYPE_OTHER);
    }

    /**
     * Returns null when the service cannot be fetched, is absent, or getActiveNetworkInfo throws.
     * Failures are logged only when self-logging is enabled.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 92));
        } catch (Throwable e) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 130),
                        StringDecoder.decodeString(new byte[]{}, 160),
                        e);
            }
        }
        if (cm == null) {
            return null;
        }
        NetworkInfo info = null;
        try {
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.debug(StringDecoder.decodeString(new byte[]{}, 83),
                        StringDecoder2.decode(new byte[]{}, 191),
                        e);
            }
        }
        return info;
    }

    /**
     * 获取网络类型，内部的实际网络类型
     */
    public static int getNetworkType() {
        return cachedNetworkType.get();
    }

    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 111));
        String netOperatorName = null;
        if (telephonyManager != null) {
            netOperatorName = telephonyManager.getNetworkOperatorName();
        }
        return netOperatorName;
    }

    public static String getNetworkDetail() {
        return cachedNetworkDetail.get();
    }

    public static String getNetworkName() {
        return cachedNetworkName.get();
    }

    public static String formatIpAddress(int ip) {
        // The lowest byte is printed first. Example: 0x0100A8C0 gives 192, 168, 0, 1, joined by
        // three decoded separators.
        return new StringBuilder().append(ip & 0xFF).append(StringDecoder.decodeString(new byte[]{}, 108)).append(ip >> 8 & 0xFF).append(StringDecoder.decodeString(new byte[]{}, 77)).append(ip >> 16 & 0xFF).append(StringDecoder.decodeString(new byte[]{}, 161)).append(ip >> 24 & 0xFF).toString();
    }

    /**
     * A network that is not CONNECTED gives "". Wi-Fi starts from a decoded label that becomes the
     * SSID only when isAvailable is true and WifiManager and WifiInfo are present. Mobile becomes
     * extra info, a separator and the subtype name when isAvailable is true. Any other type gets a
     * fixed label.
     */
    private static String describeNetwork(NetworkInfo networkInfo, Context context, boolean isAvailable) {
        if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        }
        String name;
        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            name = StringDecoder.decodeString(new byte[]{}, 57);
            if (isAvailable) {
                try {
                    // The application context is used to obtain WifiManager rather than the
                    // caller's context.
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decodeString(new byte[]{}, 127));
                    if (wifiManager == null) {
                        return name;
                    }
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo == null) {
                        return name;
                    }
                    name = wifiInfo.getSSID();
                } catch (Exception e) {
                    if (HttpDnsLogger.selfLogEnabled) {
                        HttpDnsLogger.error(
                                StringDecoder.decodeString(new byte[]{}, 220)
                                , StringDecoder2.decode(new byte[]{}, 29) + e);
                    }
                }
            }
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            name = StringDecoder.decodeString(new byte[]{}, 193);
            if (isAvailable) {
                name = networkInfo.getExtraInfo() + StringDecoder2.decode(new byte[]{}, 159) + networkInfo.getSubtypeName();
            }
        } else {
            name = StringDecoder2.decode(new byte[]{}, 215);
        }
        if (HttpDnsLogger.selfLogEnabled) {
            HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 12), StringDecoder2.decode(
                    new byte[]{}, 99) + name);
        }
        return name;
    }

    /**
     * The order of checks matters: a network that is not connected gives -4 before availability is
     * tested, and only a connected, available network reaches the type mapping. Example: a mobile
     * network with subtype LTE gives 4, subtype 20 gives 5G (6), and Wi-Fi or WiMAX gives 1.
     */
    public static int classifyNetworkType(NetworkInfo networkInfo) {
        if (!networkInfo.isConnected()) {
            return ERROR_DISCONNECTED;
        }
        if (!networkInfo.isAvailable()) {
            return ERROR_UNAVAILABLE;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
            return TYPE_WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // 注：5G子类型未知，则按其它网络算
            int networkType = networkInfo.getSubtype();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                case SUBTYPE_IWLAN:
                    return TYPE_4G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case SUBTYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case SUBTYPE_TD_SCDMA:
                    return TYPE_3G;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case SUBTYPE_GSM:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return TYPE_2G;
                case SUBTYPE_NR:
                    return TYPE_5G;
                default:
                    // For a subtype number not listed above, three decoded subtype names (compared
                    // ignoring case) map to 3G; any other name maps to TYPE_OTHER.
                    String networkTypeName = networkInfo.getSubtypeName();
                    if (networkTypeName.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 48)) ||
                            networkTypeName.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 2)) ||
                            networkTypeName.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 156))) {
                        return TYPE_3G;
                    }
                    return TYPE_OTHER;
            }
        } else {
            // Any connected type other than Wi-Fi, WiMAX or mobile, such as Ethernet, falls here.
            return TYPE_OTHER;
        }
    }

    /**
     * networkType 转为字符串
     */
    public static String networkTypeToString(int networkType) {
        // TYPE_OTHER (5) and the negative error codes have no case of their own and take the
        // default label.
        switch (networkType) {
            case TYPE_UNKNOWN:
                return StringDecoder2.decode(new byte[]{}, 120);
            case TYPE_2G:
                return StringDecoder2.decode(new byte[]{}, 208);
            case TYPE_3G:
                return StringDecoder.decodeString(new byte[]{}, 248);
            case TYPE_4G:
                return StringDecoder.decodeString(new byte[]{}, 203);
            case TYPE_WIFI:
                return StringDecoder.decodeString(new byte[]{}, 151);
            case TYPE_5G:
                return StringDecoder2.decode(new byte[]{}, 40);
            default:
                return StringDecoder2.decode(new byte[]{}, 4);
        }
    }
}
