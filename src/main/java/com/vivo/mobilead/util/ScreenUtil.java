/*
 * Passes the orientation question to ViewUtil.isPortrait with the given context.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import core.ui.ViewUtil;

/** The screen's shape. */
public class ScreenUtil {

    public static boolean isPortrait(Context context) {
        return ViewUtil.isPortrait(context);
    }
}
