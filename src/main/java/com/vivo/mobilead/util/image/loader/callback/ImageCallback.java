/*
 * Three outcomes of an image load, each with its own method: a decoded bitmap, the raw bytes
 * together with their file, or an error.
 */
package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** Gets a loaded image: decoded, or as a raw file (animated images), or the error. */
public interface ImageCallback {
    void onBitmapLoaded(String url, Bitmap bitmap);

    void onFileLoaded(String url, byte[] bytes, File file);

    void onError(VivoAdError error);
}
