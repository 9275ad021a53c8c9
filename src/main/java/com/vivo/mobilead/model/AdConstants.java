/*
 * Reads the ad server base once from a system property, appends fixed paths to form the endpoint
 * URLs, and defines the click and material enums.
 */
package com.vivo.mobilead.model;

/**
 * The ad SDK's constants. The ad server's address is the setting {@code ad.server.url} (a system property
 * holding the base URL, such as a stand-in server on this machine); nothing names a fixed address.
 */
public class AdConstants {
    /**
     * Read once at class load, so setting the property later changes neither URL.
     */
    private static final String SERVER = System.getProperty("ad.server.url", "");

    public static final String AD_REQUEST_URL = SERVER + "/ad/list";
    public static final String AD_DETAIL_URL = SERVER + "/ad/detail";

    /** How a click was made. */
    public enum ClickMode {
        NORMAL, CLICK, WIDGET, WEB, DEFAULT, OPTION
    }

    /** Which material event a report is about. */
    public enum AdMaterial {
        CLICK, EXPOSE, EXPOSURE, SHOW, H5, VIDEO_START, VIDEO_COMPLETE
    }
}
