/*
 * Color.parseColor throws IllegalArgumentException for a string it cannot read, and nothing here
 * catches it.
 */
package com.vivo.mobilead.util;

import android.graphics.Color;

/** Colours the SDK gives as strings ("#RRGGBB" or "#AARRGGBB"). */
public class ColorUtil {
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
