/*
 * Public fields a loader fills with one image load's outcome; nothing enforces which of them are
 * set.
 */
package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** What an image load gives: a bitmap, or the raw file (or its bytes), or an error. */
public class ImageResult {
    public VivoAdError error;
    public Bitmap bitmap;
    public File file;
    public byte[] bytes;
}
