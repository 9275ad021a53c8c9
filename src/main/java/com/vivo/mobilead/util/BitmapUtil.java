/*
 * Finds an image by name in the host app's drawable resources and returns it either as a themed
 * Drawable or as a decoded Bitmap. Both paths look the name up the same way and give null when
 * getIdentifier returns 0 (no such name). getDrawable and getBitmap are plain aliases of the load
 * methods.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/** The SDK's packaged images, found by name among the app's drawables. */
public class BitmapUtil {
    /** The drawable of that name, or null when the app has none. */
    public static Drawable loadDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // The context's theme resolves any theme attributes the drawable refers to.
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    public static Drawable getDrawable(Context context, String name) {
        return loadDrawable(context, name);
    }

    public static Bitmap getBitmap(Context context, String name) {
        return loadBitmap(context, name);
    }

    /** The packaged image of that name as a bitmap, or null when the app has none. */
    public static Bitmap loadBitmap(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // Each call decodes the resource anew; nothing is cached.
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }
}
