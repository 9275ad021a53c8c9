/*
 * Holds the application context statically for SDK code that has no context of its own; getContext
 * returns null until init has run.
 */
package com.vivo.unionsdk;

import android.content.Context;

/** The application context the SDK runs in, kept from the client's init. */
public class SdkRuntime {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
