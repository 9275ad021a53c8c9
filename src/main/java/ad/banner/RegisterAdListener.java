/*
 * Bridges the ad holder's view-registration request to NativeAdManager.registerView, passing the
 * binder's root view together with the item and data this listener was created with.
 */
package ad.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ad.nativead.AdHolder;
import ad.nativead.NativeAdData;
import ad.nativead.NativeViewBinder;

public class RegisterAdListener implements AdHolder.RegisterViewListener {
    public final NativeLoadListener loadListener;
    public final NativeAdData nativeAdData;

    public RegisterAdListener(NativeLoadListener loadListener, NativeAdData nativeAdData) {
        this.loadListener = loadListener;
        this.nativeAdData = nativeAdData;
    }

    @Override
    public void registerAd(NativeViewBinder binder, List<View> clickViews, FrameLayout.LayoutParams p) {
        // The binder's view must be a ViewGroup, because registerView moves views into and out of
        // it.
        loadListener.manager.registerView((ViewGroup) binder.getView(), clickViews, loadListener.adItem, p, nativeAdData);
    }

}
