/*
 * Logs the id of each dismissed ad under one tag; a null ad logs the word null instead of failing.
 */
package com.vivo.mobilead.util.tracker;

import com.vivo.ad.model.AdItem2;

import app.assets.loader.Logger;

/** Notes each ad view the user closed. */
public class DismissTracker {
    private static final String TAG = "DismissTracker";

    public static void onDismiss(AdItem2 ad) {
        Logger.info(TAG, "dismissed " + (ad == null ? null : ad.getAdId()));
    }
}
