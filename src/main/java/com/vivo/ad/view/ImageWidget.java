/*
 * An ImageView base for ad images that clips itself to rounded corners on every draw, can paint a
 * colour under the image, and decodes still or animated images from bytes or a file. It is its own
 * click listener and records each press and release point in public fields for the subclass
 * onClick.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import java.io.File;

/**
 * An ad image (icon, main image, background) with rounded corners that records where it is touched;
 * its subclasses turn a tap into the ad click they hand to {@link #clickListener}.
 */
public abstract class ImageWidget extends ImageView implements View.OnClickListener {
    public ADWidgetClickListener clickListener;
    public int rawX, rawY, touchX, touchY, clickRawX, clickRawY, clickX, clickY;
    /**
     * Eight values, an x and a y radius per corner, as Path.addRoundRect takes them.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private int overlayColor;

    public ImageWidget(Context context, int radius) {
        super(context);
        // One radius for every corner, on both axes.
        java.util.Arrays.fill(radii, radius);
        setOnClickListener(this);
    }

    /** Corners given as {top-left, top-right, bottom-right, bottom-left}. */
    public ImageWidget(Context context, float[] corners) {
        super(context);
        // Fewer than four corners leave the rest square; extra entries are ignored.
        for (int i = 0; i < 4 && i < corners.length; i++) {
            radii[2 * i] = corners[i];
            radii[2 * i + 1] = corners[i];
        }
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    /** The colour drawn under an animated image (its transparent parts). */
    public void setGifRoundWithOverlayColor(int color) {
        this.overlayColor = color;
    }

    /** Shows an animated image from its bytes (or its file when no bytes are given): its first frame. */
    public void setGifData(byte[] data, File file) {
        Bitmap bitmap = null;
        // Bytes win over the file; an empty array counts as none.
        if (data != null && data.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        // If nothing decodes, the image already shown is kept.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    public void loadGif(byte[] data, File file) {
        setGifData(data, file);
    }

    public void loadImage(byte[] data, File file) {
        setGifData(data, file);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            int[] point = TouchPoint.of(event);
            // Stored before super, so the click fired on release sees the release point.
            rawX = clickRawX = point[0]; rawY = clickRawY = point[1]; touchX = clickX = point[2]; touchY = clickY = point[3];
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // Rebuilt on each draw because the view's size can change between draws.
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // 0 means no overlay; the colour fills the clipped area before the image, so it shows
        // through transparent pixels with the same rounded corners.
        if (overlayColor != 0) {
            canvas.drawColor(overlayColor);
        }
        super.onDraw(canvas);
    }
}
