/*
 * Reads the SDK's request settings from several places: most come from the shared preference store
 * under fixed names, the user agent from a system property, the vendor from the build, and the
 * OAID from the identifier manager. One shared instance serves every caller. Nothing is cached
 * here, so each getter reads the value stored at the time of the call.
 */
package com.vivo.mobilead.util;

import android.os.Build;

import com.vivo.mobilead.cache2.PrefsCache;
import com.vivo.mobilead.identifier.IdentifierManager;

/**
 * The SDK's configuration values sent with each ad request; the values the media sets are kept in
 * the SDK's preferences ({@link PrefsCache}) under these names, the OAID comes from the device-id reader.
 */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    /** This SDK build's version number, sent with the ad views' reports. */
    public static final int sdkVersion = 1;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    private static String pref(String name) {
        return PrefsCache.getInstance().getString(name);
    }

    public String getUserAgent() {
        // Falls back to an empty string when the http.agent property is unset.
        return System.getProperty("http.agent", "");
    }

    public boolean isSystemInfoEnabled() {
        // Only the exact stored string "1" turns this on; a missing value or any other value reads
        // as off.
        return "1".equals(pref("systemInfo"));
    }

    public String getMid() {
        return pref("mid");
    }

    public String getExtId() {
        return pref("extId");
    }

    public String getOaid() {
        return IdentifierManager.getInstance().getOaid();
    }

    public String getVendor() {
        return Build.MANUFACTURER;
    }

    public String getFirst() {
        return pref("first");
    }

    public String getCaId() {
        return pref("caId");
    }

    public String getCustomInfo() {
        return pref("customInfo");
    }

    public String getPersonalizedInfo() {
        return pref("personalized");
    }

    public String getChannel() {
        return pref("channel");
    }

    public int getSwitchState() {
        // Same rule as isSystemInfoEnabled, mapped to the integers 1 and 0.
        return "1".equals(pref("switch")) ? 1 : 0;
    }
}
