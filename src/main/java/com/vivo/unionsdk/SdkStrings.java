/*
 * Reads server addresses from JVM system properties once, when the class loads. It looks up app
 * string resources by name through the SdkRuntime context and URL-encodes values for query
 * strings.
 */
package com.vivo.unionsdk;

import android.content.Context;

import java.net.URLEncoder;

/** The SDK's server addresses (settings, see the README), its texts by name, and value encoding. */
public class SdkStrings {
    /**
     * These static finals are read once at class load, so properties set later are never seen.
     */
    public static final String accountKey = System.getProperty("union.account.url", "");
    public static final String CONFIG_URL = System.getProperty("union.config.url", "");
    public static final String REPORT_URL = System.getProperty("union.report.url", "");
    public static final String QUERY_ORDER_URL = System.getProperty("union.order.query.url", "");
    public static final String REPORT_ORDER_URL = System.getProperty("union.order.report.url", "");
    public static final String ORDER_INFO_KEY = System.getProperty("union.order.key", "");

    /** The app's string resource of that name, or "" when it has none. */
    public static String getString(String name) {
        Context context = SdkRuntime.getContext();
        if (context == null) {
            return "";
        }
        // getIdentifier returns 0 when no string resource of that name exists, and that maps to
        // the empty result.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Encodes as form data, so a space becomes "+" and "a&b" becomes "a%26b". A null value
            // yields "", and if encoding throws, the value comes back unencoded.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
