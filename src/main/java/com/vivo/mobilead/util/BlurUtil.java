package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/** Blurs an image (a box blur over a scaled copy) for the backgrounds behind ad cards. */
public class BlurUtil {

    public interface BlurCallback {
        void onBlurred(Bitmap blurred);

        void onBlurError();
    }

    /** Blurs a copy of the bitmap scaled by scale (0 to 1) with the radius in pixels of that copy. */
    public static void blur(Bitmap bitmap, float scale, int radius, BlurCallback callback) {
        try {
            int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap copy = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[width * height];
            copy.getPixels(pixels, 0, width, 0, 0, width, height);
            boxBlur(pixels, width, height, radius, true);
            boxBlur(pixels, width, height, radius, false);
            copy.setPixels(pixels, 0, width, 0, 0, width, height);
            callback.onBlurred(copy);
        } catch (RuntimeException e) {
            callback.onBlurError();
        }
    }

    /** Each pixel becomes the mean of the pixels within radius along rows (or columns). */
    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean rows) {
        int lines = rows ? height : width;
        int length = rows ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[rows ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    int c = line[j];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                pixels[rows ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
