/*
 * Callbacks an ad card makes on a tap, each with the ad, its click details and the area code.
 */
package com.vivo.ad.view;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;

/** Hears clicks on an ad card: on the ad (icon, content) or on its action button; area says which part. */
public interface AdClickListener {
    void onAdClick(AdItem2 ad, AdClickInfo clickInfo, int area);

    void onButtonClick(AdItem2 ad, AdClickInfo clickInfo, int area);
}
