/*
 * Gives an ad request its device identifier, read from IdentifierCache for the context, with null
 * as the second argument.
 */
package com.vivo.ad.config;

import android.content.Context;

/** The locally made device identifier that an ad request carries on vivo phones. */
public class ConfigHelper {
    public static String getParamValue(Context context) {
        return IdentifierCache.getId(context, null);
    }
}
