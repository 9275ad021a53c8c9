/*
 * Gives out new view ids through the platform generator and reports a view's box on the screen.
 */
package com.vivo.mobilead.util;

import android.view.View;

/** Ids for the views the SDK builds in code. */
public class ViewIdUtil {
    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * Same as generateViewId; both draw from the one platform counter.
     */
    public static int generateId() {
        return generateViewId();
    }

    /** Where the view is on the screen and how big: {left, top, width, height}. */
    public static int[] getViewLocation(View view) {
        // Coordinates come from getLocationOnScreen; width and height are the view's laid-out
        // size, which is 0 before layout.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0], location[1], view.getWidth(), view.getHeight()};
    }
}
