/*
 * Classifies activities by class name: the SDK's transparent page on one side, and anything
 * outside the SDK's two packages on the other.
 */
package com.vivo.unionsdk;

import com.vivo.unionsdk.trampoline.TransparentActivity;

/** Tells the SDK's own page activity (where login runs) from the game's activities. */
public class ActivityFilter {
    private static final String[] SDK_PACKAGES = {"com.vivo.unionsdk.", "com.vivo.sdkplugin."};

    public static boolean isLoginActivity(String name) {
        // Only the exact canonical name of TransparentActivity matches; null gives false.
        return TransparentActivity.class.getCanonicalName().equals(name);
    }

    public static boolean isMainActivity(String name) {
        if (name == null) {
            return false;
        }
        // The prefixes end in a dot, so only classes inside those packages are excluded. For
        // example, com.vivo.unionsdkx.A still counts as main, and any game class returns true.
        for (String prefix : SDK_PACKAGES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
