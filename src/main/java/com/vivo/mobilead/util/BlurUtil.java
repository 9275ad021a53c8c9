/*
 * Blurs a bitmap in four steps: scale it by a factor, copy its pixels out, run a box average along
 * each row and then down each column, and write the result into a new ARGB_8888 bitmap. Two
 * one-dimensional passes equal averaging a rectangle around each pixel, at a cost per pixel
 * proportional to the radius rather than its square. All of this runs on the calling thread, and
 * the callback is called before blur returns.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/** Blurs ad images for card backgrounds. */
public class BlurUtil {
    public interface BlurCallback {
        void onBlurred(Bitmap bitmap);

        /** The image could not be blurred. */
        default void onBlurError() {
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Blurs the bitmap, first scaled by scale, with a box of the radius in px (run across and then down),
     * and hands the result to the callback.
     */
    public static void blur(Bitmap bitmap, float scale, int radius, BlurCallback callback) {
        // For a null or recycled bitmap only onBlurError is called, never onBlurred.
        if (bitmap == null || bitmap.isRecycled()) {
            callback.onBlurError();
            return;
        }
        // Sizes are rounded and never drop below 1. A 400x200 image at scale 0.25 becomes 100x50;
        // at 0.001 it becomes 1x1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] across = new int[pixels.length];
        // The first pass runs along each row (step 1, rows width apart) into across. The second
        // runs down each column (step width, columns 1 apart) back into pixels, which then holds
        // the blurred image.
        boxBlur(pixels, across, width, height, radius, 1, width);
        boxBlur(across, pixels, height, width, radius, width, 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        callback.onBlurred(result);
    }

    // averages each of the lines (count of them, line steps apart) over the pixels within radius along it (step apart)
    private static void boxBlur(int[] in, int[] out, int length, int count, int radius, int step, int line) {
        for (int l = 0; l < count; l++) {
            int base = l * line;
            for (int i = 0; i < length; i++) {
                // The window is clipped at the edges, so border pixels average fewer neighbours.
                // With radius 2 and length 10, i=0 averages k=0..2 (n=3) and i=5 averages k=3..7
                // (n=5).
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make opaque
                    // pixels negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                int n = to - from + 1;
                // Each channel is averaged on its own and rounded down by integer division before
                // being packed back. A radius of 0 copies every pixel unchanged.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
