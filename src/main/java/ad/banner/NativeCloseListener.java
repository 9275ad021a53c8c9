/*
 * Clears a closed ad's stored data and view from its NativeAdManager and stops its video.
 */
package ad.banner;

import ads.nativead.AdItem;

public class NativeCloseListener implements AdItem.ExpressRegisterListener {
    public final NativeLoadListener loadListener;

    public NativeCloseListener(NativeLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClosed() {
        // Any failure is swallowed, so closing never throws.
        try {
            loadListener.manager.mNativeViews.remove(loadListener.adItem.getId());
            loadListener.manager.mNativeBeans.remove(loadListener.adItem.getId());
            loadListener.manager.closeMsg(loadListener.adItem);
        } catch (Throwable ignored) {

        }
    }
}
