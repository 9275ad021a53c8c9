/*
 * Starts the Umeng SDK for phones and copies event parameters into an Object-valued map for it.
 */
package app.core.analytics.support;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/** Set-up and parameters of the Umeng plug-in (com.o.analytics.AnalyticsAgent). */
public class AnalyticsHelper {
    /** Starts the Umeng SDK with the app key and channel its pre-init was given. */
    public static void init(Context context) {
        UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /** The event's parameters as a map the plug-in may change and fill with non-text values. */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> params) {
        HashMap<String, Object> result = new HashMap<>();
        // A null params map yields an empty result. The result is always a new map, so changes
        // made to it never reach the caller's map.
        if (params != null) {
            result.putAll(params);
        }
        return result;
    }
}
