/*
 * Callbacks from an ad's web view to the code that shows it: a timer tick, page finish, load error
 * and a download click.
 */
package com.vivo.mobilead.unified.base.view.content.web;

import com.vivo.mobilead.model.AdConstants;

/** What an ad's web view tells the SDK code that shows it. */
public interface WebCallback {
    /** Once a second while an interactive page plays. */
    void onTimerTick();

    /**
     * Gets the URL of the page that finished loading.
     */
    void onPageFinished(String url);

    void onLoadError();

    /**
     * The page asked for the ad's download (or app): the result of the click handling, whether the APK was
     * already saved, and how the click was made.
     */
    void onDownloadClick(int result, boolean isApkExist, AdConstants.ClickMode clickMode);
}
