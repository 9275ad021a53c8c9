/*
 * Copies a touch event's screen and view-local positions into one array, dropping fractions, for
 * the ad widgets' touch fields.
 */
package com.vivo.ad.view;

import android.view.MotionEvent;

/** Where a touch on an ad widget was made: {raw x, raw y, x, y}, in whole pixels. */
public final class TouchPoint {
    private TouchPoint() {
    }

    public static int[] of(MotionEvent event) {
        return new int[]{(int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY()};
    }
}
