/*
 * Maps an ad to an integer video type code.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;

/** What kind of video an ad plays: 0 none, 4 a video ad (style 9) with a video to play. */
public class VideoTypeUtil {

    public static int getVideoType(AdItem2 ad) {
        // A null ad, missing video info or an empty video url gives 0 before the style is checked.
        if (ad == null || ad.getVideoInfo() == null || TextUtils.isEmpty(ad.getVideoInfo().getVideoUrl())) {
            return 0;
        }
        // Only style 9 with a video gives 4; for example, style 3 with a url still gives 0.
        return ad.getAdStyle() == 9 ? 4 : 0;
    }
}
