/*
 * A horizontal row of a star rating followed by a download count text, both vertically centred.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.nativeinfo.StarRatingView;

/** An app's score as stars, followed by its download count. */
public class RatingView extends LinearLayout {
    private final StarRatingView stars;
    private final TextView downloads;

    public RatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        stars = new StarRatingView(context);
        downloads = new TextView(context);
        // Without a unit this size is in sp.
        downloads.setTextSize(11);
        addView(stars);
        addView(downloads);
    }

    public void setRating(float rating) {
        // Handed to the star view as is, with no range check here.
        stars.setRating(rating);
    }

    public void setDownloadStr(String text) {
        downloads.setText(text);
    }
}
