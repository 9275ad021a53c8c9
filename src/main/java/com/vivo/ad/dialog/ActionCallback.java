/*
 * Lets an ad dialog pull what it shows from the ad view that opens it: which layout style applies,
 * the icon and main image as bitmaps or a URL, the title and description, and the ad type that
 * decides whether an action button appears.
 */
package com.vivo.ad.dialog;

import android.graphics.Bitmap;

/** Gives an ad dialog its content, from the ad view that opens it. */
public interface ActionCallback {
    /** The dialog's layout styles: a white card with the media over the ad's texts; else the ad's image alone. */
    boolean isDetailStyle();

    boolean isCompactStyle();

    boolean isExtendedStyle();

    /** 20 for the icon layout (icon, title, description), else the main image. */
    int getLayoutType();

    boolean isIconGif();

    Bitmap getIconBitmap();

    String getIconUrl();

    String getTitle();

    String getDescription();

    Bitmap getImageBitmap();

    /** The ad's type; 6 shows no action button. */
    int getAdType();
}
