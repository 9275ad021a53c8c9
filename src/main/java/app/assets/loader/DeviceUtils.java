/*
 * Static helpers that read the running Android device and app: system UI flags for an activity's
 * window, a label for the active network, BigDecimal-based division, resource identifiers,
 * manifest meta-data and the screen size class. No state is shared between them, and each reads
 * what it needs from the Context or Activity it is given. Several fall back to an empty string or
 * 0 instead of throwing.
 */
package app.assets.loader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public final class DeviceUtils {
    public static void setImmersiveMode(Activity activity) {
        // The immersive flags need API 19, so on older versions the method returns without
        // touching the window.
        if (Build.VERSION.SDK_INT >= 19) {
            // The layout flags keep content laid out behind the bars and the hide flags remove
            // both bars. IMMERSIVE_STICKY lets a swipe show the bars briefly, after which they
            // hide again without these flags being cleared.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * 当前的网络类型
     */
    public static String getNetworkType(Context context) {
        // Stays empty when context is null, when no network is active, or when the active one is
        // neither connected nor connecting.
        String strNetworkType = "";
        if (null != context) {
            NetworkInfo networkInfo = ((ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, 192))).getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, so the null
            // check has to come before any call on it.
            if (null != networkInfo && networkInfo.isConnectedOrConnecting()) {
                // The type name is lower-cased and then matched exactly against one fixed string.
                // A match gives a single label and skips the subtype switch.
                if (networkInfo.getTypeName().toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 1))) {
                    strNetworkType = StringDecoder.decode(new byte[]{}, 128);
                } else {
                    String strUnknow = StringDecoder2.decode(new byte[]{}, 52);
                    // Every other type name reaches this switch. It maps the listed radio subtypes
                    // to labels, and any unlisted subtype, including NETWORK_TYPE_UNKNOWN, to
                    // strUnknow.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            strNetworkType = StringDecoder.decode(new byte[]{}, 117);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            strNetworkType = StringDecoder.decode(new byte[]{}, 107);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            strNetworkType = StringDecoder.decode(new byte[]{}, 234);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            strNetworkType = StringDecoder.decode(new byte[]{}, 147);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            strNetworkType = StringDecoder.decode(new byte[]{}, 229);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            strNetworkType = StringDecoder.decode(new byte[]{}, 105);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            strNetworkType = StringDecoder.decode(new byte[]{}, 22);
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            strNetworkType = StringDecoder2.decode(new byte[]{}, 233);
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            strNetworkType = StringDecoder.decode(new byte[]{}, 204);
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            strNetworkType = StringDecoder.decode(new byte[]{}, 49);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            strNetworkType = StringDecoder.decode(new byte[]{}, 194);
                            break;
                        default:
                            strNetworkType = strUnknow;
                            break;
                    }
                }
            }
        }
        return strNetworkType;
    }

    /**
     * 除
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 精确的小数点以后几位
     * @return 两个参数的商
     */
    public static double divideDouble(double v1, double v2, int scale) {
        // Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1
        // rather than the long binary expansion that new BigDecimal(0.1) would hold.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up at scale digits, so 2 / 3 with scale 2 gives 0.67 and 1 / 8 with scale 2
        // gives 0.13 (0.125 rounds up). A zero divisor throws ArithmeticException, and NaN or
        // infinite inputs fail earlier in the BigDecimal constructor with NumberFormatException.
        BigDecimal b3 = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP);
        return b3.doubleValue();
    }

    /**
     * 查找预设的资源 ID，context 为空时返回 0
     */
    public static int getPresetResourceId(Context context) {
        int style = 0;
        if (null != context) {
            // getIdentifier yields 0 when no such resource exists, so callers get 0 both for a
            // missing context and for a missing resource.
            style = getResourceId(context, StringDecoder2.decode(new byte[]{}, 190),
                    StringDecoder2.decode(new byte[]{}, 155));
        }
        return style;
    }

    public static int getResourceId(Context context, String resName, String classResName) {
        int resId = 0;
        if (null != context) {
            // Resources掌管应用程序中非代码资源
            Resources resources = null;
            PackageManager packageMgr = context.getPackageManager();
            try {
                // Loads the app's own Resources through the PackageManager. If the lookup throws
                // NameNotFoundException, the trace is printed and resId stays 0.
                resources = packageMgr.getResourcesForApplication(context.getPackageName());
                resId = resources.getIdentifier(resName, classResName, context.getPackageName());
            } catch (PackageManager.NameNotFoundException npe) {
                npe.printStackTrace();
            }

        }
        return resId;
    }

    public static String getMetaDataString(Context context, String key) {
        String result = "";
        try {
            // Any exception is printed and swallowed, giving an empty string. This includes a null
            // context, or a null metaData bundle when the manifest declares no meta-data.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(key);
            if (null != value) {
                // Concatenating onto the empty string turns any stored type into text, so an
                // integer meta-data value 5 comes back as "5".
                result += appInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断是否为大屏幕
     *
     * @param context 需要判断的屏幕
     * @return true 为大屏幕 false 为小屏幕
     */
    public static boolean isLargeScreen(final Context context) {
        // The mask keeps only the size class bits. LARGE and XLARGE count as large, while SMALL,
        // NORMAL and UNDEFINED (0) do not. A null context throws.
        int s = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return s >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
