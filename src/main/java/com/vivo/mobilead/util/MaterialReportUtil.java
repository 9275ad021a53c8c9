/*
 * Turns each material event into one AdReportUtil.reportEvent call, with the numbers appended to
 * sourceAppend as a space-separated value string.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdConstants;

/** Reports of what happened to an ad's material (start, end, exposure, click), with where it was on screen. */
public class MaterialReportUtil {

    public static void reportMaterial(AdItem2 ad, AdConstants.AdMaterial material, String sourceAppend) {
        AdReportUtil.reportEvent(ad, material, sourceAppend);
    }

    /** The material's event with the ad's place on screen: left, top, width, height. */
    public static void reportMaterialPosition(AdItem2 ad, AdConstants.AdMaterial material, int left, int top,
                                              int width, int height, String sourceAppend) {
        // For example, source "s" at 0,120 with size 1080x600 gives "s 0 120 1080 600".
        AdReportUtil.reportEvent(ad, material, sourceAppend + " " + left + " " + top + " " + width + " " + height);
    }

    /** A click on the material: where it went down and up, the view's place and the widget's setting. */
    public static void reportMaterialClick(AdItem2 ad, AdConstants.AdMaterial material, int downX, int downY,
                                           int upX, int upY, int left, int top, int right, int bottom,
                                           AdConfig adConfig, String sourceAppend, int scene) {
        // The value order is the down point, the up point, the view edges (left, top, right,
        // bottom), then the scene.
        AdReportUtil.reportEvent(ad, material, sourceAppend + " " + downX + " " + downY + " " + upX + " " + upY
                + " " + left + " " + top + " " + right + " " + bottom + " " + scene);
    }
}
