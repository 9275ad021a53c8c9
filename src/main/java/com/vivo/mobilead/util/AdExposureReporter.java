/*
 * Binds texts to views and writes one exposure event for each report call. Nothing here watches
 * drawing, so the caller decides when an ad counts as drawn.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdConstants;

/** Puts an ad's texts on its views and reports the ad as exposed once it is drawn. */
public class AdExposureReporter {
    public static void bindText(Context context, AdItem2 ad, TextView view, String text) {
        view.setText(text);
    }

    public static void bindTitle(Context context, AdItem2 ad, TextView view, String title) {
        // Same as bindText.
        bindText(context, ad, view, title);
    }

    /** The ad was drawn: reports its exposure with the text its source view shows and whether its parts are shown. */
    public static void report(Context context, AdItem2 ad, TextView sourceView, String sourceText, View button, View content) {
        // The extra text is the source text followed by both shown flags, for example "Ad true
        // false" when the button is shown and the content view is null.
        AdReportUtil.reportEvent(ad, AdConstants.AdMaterial.EXPOSURE, sourceText + " " + isShown(button) + " " + isShown(content));
    }

    private static boolean isShown(View view) {
        // A null view counts as not shown; View.isShown also requires every ancestor to be
        // visible.
        return view != null && view.isShown();
    }
}
