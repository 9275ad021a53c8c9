/*
 * Shows the first image of an ad's material in a frame. bindData picks the scale mode for the
 * orientation, asks the shared image loader for the first URL, and posts the loaded bitmap to the
 * view's thread before setting it. With no ad, no material or no image URL, the view keeps
 * whatever it showed before.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdDialog;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

/** An ad's media in a card: its first image, across the card in portrait and centred in landscape. */
public class AdMediaView extends FrameLayout {
    private final ImageView imageView;
    private AdDialog.FeedbackListener permissionListener;

    public AdMediaView(Context context) {
        super(context);
        imageView = new ImageView(context);
        // Lets the image view's bounds follow the bitmap's aspect ratio.
        imageView.setAdjustViewBounds(true);
        addView(imageView);
    }

    public void bindData(AdItem2 ad, boolean portrait, String sourceAppend) {
        // Set before the early return, so the scale mode follows the orientation even when no
        // image loads.
        imageView.setScaleType(portrait ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
        if (ad == null || ad.getMaterial() == null || ad.getMaterial().getImageUrls().isEmpty()) {
            return;
        }
        ImageLoader.getInstance().load(ad.getMaterial().getImageUrls().get(0), new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {
                // post moves the bitmap update onto the view's UI thread, whatever thread the load
                // callback runs on.
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    public void setPermissionDialogListener(AdDialog.FeedbackListener permissionListener) {
        this.permissionListener = permissionListener;
    }
}
