/*
 * Extends Logger and adds a public DEBUG switch, off by default, and a stored LopPrefix that
 * starts at SDK and that init replaces.
 */
package com.vivo.unionsdk.utils;

import app.assets.loader.Logger;

/** The SDK's log: the app's Logger, with the SDK's log prefix and debug switch. */
public class LOG extends Logger {
    public static boolean DEBUG = false;
    private static LopPrefix prefix = LopPrefix.SDK;

    public enum LopPrefix {
        SDK, SDKTOAPK
    }

    public static void init(LopPrefix lopPrefix) {
        prefix = lopPrefix;
    }
}
