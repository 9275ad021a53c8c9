/*
 * Moves data between WebView cookies and SDK objects through the shared CookieManager instance.
 * syncLoginCookies reads two login values from the cookies already stored for an allowed URL.
 * buildCookieMap wraps those values with encoded device and product fields plus a signed entry,
 * and setCookies writes every entry back one cookie at a time. updateCookies runs that sync first
 * and then adds platform, package, channel and brand fields for one fixed URL. parseOrderInfo and
 * parseUserInfo go the other way: parseCookie splits the stored cookie string, and the values
 * become OrderParams or PayAuth objects.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.unionsdk.SdkStrings;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.n.PayAuth;
import com.vivo.sdkplugin.info.OrderParams;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class CookieUtils {
    /**
     * Returns true only when the URL passes HostMatcher and already has a non-empty cookie string.
     * Both matched values start as empty strings, so a cookie string that lacks them still returns
     * true with an empty session and token. A pair is used only when its split gives exactly two
     * parts, so a value that contains the separator itself is skipped. When a name appears twice,
     * the later pair overwrites the earlier one.
     */
    public static boolean syncLoginCookies(final Context context, String url) {
        if (context != null && HostMatcher.isAllowedUrl(url)) {
            String cookieString = CookieManager.getInstance().getCookie(url);
            if (TextUtils.isEmpty(cookieString)) {
                return false;
            }

            String cookies[] = cookieString.split(StringDecoder.decode(new byte[]{}, 240));

            String sessionCookieValue = "";
            String tokenCookieValue = "";

            for (String cookie : cookies) {
                if (TextUtils.isEmpty(cookie)) {
                    continue;
                }

                String[] pair = cookie.split(StringDecoder.decode(new byte[]{}, 213));
                if (pair.length == 2) {
                    if (TextUtils.equals(pair[0].trim(), StringDecoder.decode(new byte[]{}, 155))) {
                        sessionCookieValue = pair[1];
                    } else if (TextUtils.equals(pair[0].trim(), StringDecoder.decode(new byte[]{}, 105))) {
                        tokenCookieValue = pair[1];
                    }
                }
            }

            // When the URL contains this marker, the cookies go to a fixed URL from StringDecoder
            // instead of the page URL.
            if (url.contains(StringDecoder.decode(new byte[]{}, 138))) {
                url = StringDecoder.decode(new byte[]{}, 238);
            }
            setCookies(url, buildCookieMap(context, sessionCookieValue, tokenCookieValue));
            return true;
        }
        return false;
    }

    /**
     * When the sync succeeded, syncLoginCookies has already written the login map itself, so this
     * map starts empty and holds only the extra fields. Otherwise it starts from buildCookieMap
     * with a null session and token. Everything here is written to one fixed URL from
     * StringDecoder, not to the given URL.
     */
    public static void updateCookies(final Context context, String url) {
        if (context != null && HostMatcher.isAllowedUrl(url)) {
            Map<String, String> cookies = new HashMap<>();
            boolean isLoginCookieSet = syncLoginCookies(context, url);
            if (!isLoginCookieSet) {
                cookies = buildCookieMap(context, null, null);
            }

            cookies.put(StringDecoder.decode(new byte[]{}, 100), String.valueOf(Build.VERSION.SDK_INT));
            String androidVersion = Build.VERSION.RELEASE;
            cookies.put(StringDecoder2.decode(new byte[]{}, 30), androidVersion);
            String appPackage = context.getPackageName();
            cookies.put(StringDecoder.decode(new byte[]{}, 120), appPackage);
            if (!TextUtils.isEmpty(url)) {
                // Only URLs that contain the marker are parsed for a query value. When the key is
                // absent, that cookie is left unset.
                if (url.contains(StringDecoder.decode(new byte[]{}, 215))) {
                    Map<String, String> urlParams = UrlHelpers.getUriQueryMap(url);
                    if (urlParams != null && urlParams.containsKey(StringDecoder.decode(new byte[]{}, 249))) {
                        String onceTransNo = urlParams.get(StringDecoder2.decode(new byte[]{}, 251));
                        cookies.put(StringDecoder.decode(new byte[]{}, 165), onceTransNo);
                    }
                }
            }
            String appDirection = String.valueOf(0);
            cookies.put(StringDecoder2.decode(new byte[]{}, 246), appDirection);
            String appSn = Helpers.formatPackageVersion(context);
            cookies.put(StringDecoder2.decode(new byte[]{}, 3), appSn);
            String channelId = ChannelInfoManager.getInstance().getChannel();
            cookies.put(StringDecoder2.decode(new byte[]{}, 245),channelId);
            // The brand value is one of two fixed strings, chosen by the Helpers device check.
            String brandString = Helpers.isVivoMobile() ? StringDecoder2.decode(new byte[]{}, 159) : StringDecoder2.decode(new byte[]{}, 226);
            cookies.put(StringDecoder2.decode(new byte[]{}, 65), brandString);
            String fixedValue = StringDecoder2.decode(new byte[]{}, 104);
            cookies.put(StringDecoder2.decode(new byte[]{}, 173), fixedValue);

            setCookies(StringDecoder.decode(new byte[]{}, 211), cookies);
        }
    }

    /**
     * Reads five cookie values for the URL, and any absent name gives null, which the log line
     * prints as text. The plugin id is set only when it differs from the package name, so equal
     * values, or both null, leave it unset.
     */
    public static OrderParams parseOrderInfo(String url) {
        Map<String, String> cookies = parseCookie(url);
        String pluginName = cookies.get(StringDecoder.decode(new byte[]{}, 53));
        String caller = cookies.get(StringDecoder.decode(new byte[]{}, 219));
        String packageName = cookies.get(StringDecoder.decode(new byte[]{}, 92));
        String extraInfo = cookies.get(StringDecoder2.decode(new byte[]{}, 11));
        String pluginId = cookies.get(StringDecoder.decode(new byte[]{}, 104));

        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(new byte[]{}, 60)).append(packageName).
                append(StringDecoder2.decode(new byte[]{}, 92)).append(caller).
                append(StringDecoder2.decode(new byte[]{}, 235)).append(extraInfo).
                append(StringDecoder2.decode(new byte[]{}, 90)).append(pluginName);
        LOG.d(StringDecoder.decode(new byte[]{}, 152), builder.toString());
        OrderParams param = new OrderParams();
        param.setExtraInfo(extraInfo);
        param.setPackageName(packageName);
        param.setCallerPackage(caller);
        param.setPluginName(pluginName);
        if (!TextUtils.equals(pluginId, packageName)) {
            param.setPluginId(pluginId);
        }
        return param;
    }

    /**
     * Missing cookies become null arguments to PayAuth, and an empty cookie string makes all three
     * null.
     */
    public static PayAuth parseUserInfo(String url) {
        Map<String, String> cookies = parseCookie(url);
        String sessionId = cookies.get(StringDecoder2.decode(new byte[]{}, 108));
        String payToken = cookies.get(StringDecoder2.decode(new byte[]{}, 228));
        String authCode = cookies.get(StringDecoder.decode(new byte[]{}, 24));

        PayAuth auth = new PayAuth(sessionId, payToken, authCode);
        return auth;
    }

    /**
     * buildSignedParams receives the same map and sees only the entries added before it runs, and
     * its result is then stored under one more key. The timestamp is SystemClock.elapsedRealtime,
     * which is milliseconds since boot rather than wall-clock time. A null session or token is
     * passed straight to SdkStrings.encode.
     */
    private static HashMap<String,String> buildCookieMap(Context context, String session, String token) {
        HashMap<String,String> cookies = new HashMap<>();
        fillDeviceIds(cookies, context);

        String productName = SdkStrings.encode(Device.getProductName());
        cookies.put(StringDecoder.decode(new byte[]{}, 22), productName);

        String tokenEncode = SdkStrings.encode(token);
        cookies.put(StringDecoder2.decode(new byte[]{}, 1), tokenEncode);
        String sessionEncode = SdkStrings.encode(session);
        cookies.put(StringDecoder2.decode(new byte[]{}, 247), sessionEncode);

        long timestamp = SystemClock.elapsedRealtime();
        String timestampStr = SdkStrings.encode(String.valueOf(timestamp));
        cookies.put(StringDecoder.decode(new byte[]{}, 196), timestampStr);

        String signedParams = ParamEncoder.buildSignedParams(context, cookies);
        cookies.put(StringDecoder.decode(new byte[]{}, 21), signedParams);
        return cookies;
    }

    /**
     * Returns an empty map, never null, when no cookie string exists. Entries that do not split
     * into exactly two parts are dropped, and names are trimmed while values are not.
     */
    private static Map<String, String> parseCookie(String url) {
        CookieManager manager = CookieManager.getInstance();
        String cookie = manager.getCookie(url);
        Map<String, String> result = new HashMap<String, String>();
        if (TextUtils.isEmpty(cookie)) {
            return result;
        }
        String cookies[] = cookie.split(StringDecoder2.decode(new byte[]{}, 60));

        for (String lastPair : cookies) {
            if (TextUtils.isEmpty(lastPair)) {
                continue;
            }
            String[] pair = lastPair.split(StringDecoder2.decode(new byte[]{}, 107));
            if (pair.length == 2) {
                result.put(pair[0].trim(), pair[1]);
            }
        }
        return result;
    }

    /**
     * On API 28 and above, ids come from Device.getDeviceAvalidIds. A DeviceIdInfo supplies an
     * encoded device id, any other IdInfo stores an empty string under its key, and a null result
     * stores two empty entries. Separately, the encoded IMEI is added only below API 29, and only
     * when a default shared-preference flag read with default false is true. A null context skips
     * that step.
     */
    private static void fillDeviceIds(HashMap<String,String> cookies, Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                if (idInfo instanceof DeviceIdInfo) {
                    String deviceId = SdkStrings.encode(((DeviceIdInfo) idInfo).getDeviceId());
                    cookies.put(StringDecoder2.decode(new byte[]{}, 55), deviceId);
                } else {
                    cookies.put(StringDecoder2.decode(new byte[]{}, 195), "");
                }
                String vaid = SdkStrings.encode(idInfo.getVaid());
                cookies.put(StringDecoder2.decode(new byte[]{}, 68), vaid);
            } else {
                cookies.put(StringDecoder2.decode(new byte[]{}, 236), "");
                cookies.put(StringDecoder2.decode(new byte[]{}, 175), "");
            }
        }
        if (context != null && (PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean(StringDecoder2.decode(new byte[]{}, 16), false))) {
            if (Build.VERSION.SDK_INT < 29) {
                String imei = SdkStrings.encode(Device.getImei(context));
                cookies.put(StringDecoder.decode(new byte[]{}, 197), imei);
            }
        }

    }

    /**
     * Does nothing for a null URL, a null map or an empty map. Cookie acceptance is turned on
     * first. Then each entry becomes its own setCookie call for the same URL, built from key,
     * separator, value and a suffix.
     */
    private static void setCookies(String url, Map<String, String> cookies) {
        if (url != null && cookies != null) {
            if (cookies.size() > 0) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                Iterator<Map.Entry<String,String>> iter = cookies.entrySet().iterator();

                Map.Entry<String,String> entry;
                String key;
                String value;
                while (iter.hasNext()) {
                    entry = iter.next();
                    key = entry.getKey();
                    value = entry.getValue();
                    cookieManager.setCookie(url, key + StringDecoder.decode(new byte[]{}, 27) + value + StringDecoder2.decode(new byte[]{}, 141));
                }
            }
        }
    }

    /**
     * Uses removeAllCookies with no callback from API 21, or the older removeAllCookie below it,
     * and then flushes so the removal is persisted.
     */
    @TargetApi(21)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        cookieManager.flush();
    }

    /**
     * Returns the raw cookie string CookieManager holds for the URL, which is null when none is
     * stored.
     */
    public static String getCookie2(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }
}
