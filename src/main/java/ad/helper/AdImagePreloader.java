/*
 * Fetches one picture for a native ad in the background and stores it as the ad's big bitmap. The
 * first non-empty image URL wins, else the icon URL; no fetch happens without native data or a
 * URL, or once a bitmap is set.
 */
package ad.helper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ad.nativead.NativeAdData;
import ads.nativead.AdItem;
import app.bitmap.cache.BitmapLoader;
import app.sdk.launcher.SdkManager;

/** Loads a native ad's image ahead of showing it, so that the view finds it ready. */
public class AdImagePreloader {

    public static void preloadAdImage(AdItem item) {
        final NativeAdData data = item.getNativeData();
        if (data == null || data.getBigBitmap() != null) {
            return;
        }
        String url = null;
        for (String candidate : data.getImageList()) {
            if (!TextUtils.isEmpty(candidate)) {
                url = candidate;
                break;
            }
        }
        if (url == null) {
            url = data.getIconUrl();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BitmapLoader.sharedInstance().loadImage(SdkManager.shared().getContext(), url, new BitmapLoader.LoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                // A recycled bitmap can't be drawn, so it is not stored; like a failed load, that
                // leaves the bitmap unset and a later call fetches again.
                if (bitmap != null && !bitmap.isRecycled()) {
                    data.setBigBitmap(bitmap);
                }
            }

            @Override
            public void onError(String url, String error) {
            }
        });
    }
}
