/*
 * Reads device facts from Build: whether the manufacturer matches a fixed name, ignoring case, and
 * the product name.
 */
package com.vivo.ic;

import android.os.Build;

/** Facts about the phone the SDK runs on. */
public class SystemUtils {

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }
}
