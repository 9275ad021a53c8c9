/*
 * Two callbacks, both carrying the AdClickInfo that describes the click.
 */
package com.vivo.mobilead.unified.base.view.interact;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/** Hears the ad's interactive parts: an option the user chose, a view that a shake or gesture clicked. */
public interface InteractListener {
    void onOptionChosen(AdClickInfo clickInfo);

    void onViewClick(View view, AdClickInfo clickInfo);
}
