/*
 * Null-safe checks of which parts of an ad take a click.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

/** Which parts of an ad view take a click. */
public class AdClickUtil {
    /** The interaction type of an ad whose whole image area is an ad click, not only its button. */
    public static final int INTERACT_WHOLE_AREA = 1;

    public static boolean canClick(AdItem2 ad) {
        // Any non-null ad takes a click.
        return ad != null;
    }

    public static boolean isWholeAreaClickable(AdItem2 ad) {
        // A missing ad or a missing ad info counts as not clickable over the whole area.
        return ad != null && ad.getAdInfo() != null && ad.getAdInfo().getInteractType() == INTERACT_WHOLE_AREA;
    }
}
