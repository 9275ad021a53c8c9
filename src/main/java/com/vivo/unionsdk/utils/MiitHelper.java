/*
 * Reads the default locale's country; any country other than CN, ignoring case, counts as outward.
 */
package com.vivo.unionsdk.utils;

import java.util.Locale;

/** Whether the device is set to a region outside the mainland market. */
public class MiitHelper {
    public static boolean isOutward() {
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
