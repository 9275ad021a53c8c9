package ad.banner;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.nativeexpress.DefaultNativeExpressAd;

import ads.nativead.AdHost;
import ads.nativead.AdItem;
import app.assets.loader.Logger;
import app.sdk.launcher.SdkManager;

/**
 * What the vivo channel's per-type managers share: an ad of the item's position is loaded through the
 * vivo ad SDK's native express ad, its view is kept by the item's id until it is opened, then added to
 * the host under the item's ad type; the item is told when the ad is ready, shows, is clicked, fails
 * and is closed by the user.
 */
class ExpressAdAgent {
    private static final String TAG = "ExpressAdAgent";

    final SparseArray<VivoNativeExpressView> readyViews = new SparseArray<>();
    final SparseArray<VivoNativeExpressView> openViews = new SparseArray<>();

    void load(AdItem item) {
        Activity activity = SdkManager.shared().getCurrentActivity();
        Context context = activity != null ? activity : SdkManager.shared().getApplication();
        DefaultNativeExpressAd ad = new DefaultNativeExpressAd(context, new AdParams.Builder(item.getPosId()).build());
        ad.setAdListener(listenerFor(item));
        ad.load();
    }

    UnifiedVivoNativeExpressAdListener listenerFor(final AdItem item) {
        return new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView expressView) {
                readyViews.put(item.getId(), expressView);
                item.markReady();
                item.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                item.reportLoadFailure("" + error.getCode(), error.getMsg());
            }

            @Override
            public void onAdClick(VivoNativeExpressView expressView) {
                item.onClick();
            }

            @Override
            public void onAdShow(VivoNativeExpressView expressView) {
                item.onShow();
            }

            @Override
            public void onAdClose(VivoNativeExpressView expressView) {
                close(item);
                item.notifyClosed();
            }
        };
    }

    /** Adds the item's loaded ad to the host; false (and reported on the item) when none is loaded. */
    boolean open(AdItem item, AdHost host) {
        VivoNativeExpressView view = readyViews.get(item.getId());
        if (view == null || host == null) {
            item.reportError(item.getAdType(), AdItem.AdLogTags.showTag, "" + item.getId(), "");
            return false;
        }
        readyViews.remove(item.getId());
        openViews.put(item.getId(), view);
        host.addADView(view, item.getAdType());
        return true;
    }

    /** Takes the item's open ad off the screen. */
    void close(AdItem item) {
        VivoNativeExpressView view = openViews.get(item.getId());
        openViews.remove(item.getId());
        if (view == null) {
            Logger.debug(TAG, "close: no open ad " + item.getId());
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.destroy();
    }

    /** Drops the item's loaded ad that was not opened in time. */
    void clear(AdItem item) {
        readyViews.remove(item.getId());
    }

    boolean hasReady() {
        return readyViews.size() > 0;
    }

    /** Drops every ad, loaded or open (their activity is gone). */
    void destroy() {
        for (int i = 0; i < openViews.size(); i++) {
            VivoNativeExpressView view = openViews.valueAt(i);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.destroy();
        }
        openViews.clear();
        readyViews.clear();
    }
}
