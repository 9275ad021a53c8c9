package com.vivo.mobilead.antifraud.crash;

import android.content.Context;

/** The anti-fraud SDK's context and the device id it last got, set by {@code VivoAntiFraud.init}. */
public final class AppContextHolder {
    public static volatile Context context;
    public static volatile Context appContext;
    public static volatile String cachedDeviceId;

    private AppContextHolder() {
    }
}
