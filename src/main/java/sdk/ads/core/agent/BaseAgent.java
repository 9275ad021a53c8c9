/*
 * Manages vivo express ads for one ad format in two maps keyed by ad key. loadExpressAd asks the
 * SDK, and its ready callback puts the view in loaded; showExpressAdIn moves it from loaded to
 * shown and hands it to a host; closeExpressAd takes it out of shown, detaches it and tells the
 * item. The SDK's own close callback reuses closeExpressAd, so a close from the SDK and one from
 * the app end the same way.
 */
package sdk.ads.core.agent;

import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.nativeexpress.DefaultNativeExpressAd;

import java.util.HashMap;
import java.util.Map;

import ads.nativead.AdController.AdCallback;
import ads.nativead.AdEventType;
import ads.nativead.AdHost;
import ads.nativead.AdItem;
import ads.nativead.AdManager2;
import core.ui.ViewUtil;

/**
 * An ad channel's agent for one ad format. Its ads come from the vivo ad SDK as express views: a loaded
 * view is kept under its ad's key until it is shown (over the current activity) or times out; a shown
 * view until it closes. The ad item is told each step (loaded or failed, shown, clicked, closed).
 */
public abstract class BaseAgent {
    /**
     * Views that are ready but not yet shown; a second ready for the same key replaces the earlier
     * view.
     */
    protected final Map<String, View> loaded = new HashMap<>();
    /**
     * Views on screen, kept so that a later close can find and detach them.
     */
    protected final Map<String, View> shown = new HashMap<>();

    /** Drops the loaded ad kept under the key. */
    public void clearTimeOutAd(String adKey) {
        // Removing a key that is not there does nothing.
        loaded.remove(adKey);
    }

    /** Drops the loaded ad kept for the item. */
    public void clearTimeOutAd(AdItem ad) {
        clearTimeOutAd(ad.getAdKey());
    }

    protected void loadExpressAd(final AdItem ad) {
        // The SDK ad is built on whatever activity AdManager2 reports as current at load time,
        // with the item's position id as its only parameter.
        DefaultNativeExpressAd expressAd = new DefaultNativeExpressAd(AdManager2.getManager().getCurrentActivity(),
                new AdParams.Builder(ad.getPosId()).build());
        expressAd.setAdListener(listenerFor(ad));
        expressAd.load();
    }

    /** What the item is told of its express ad: loaded or failed, shown, clicked, closed. */
    public UnifiedVivoNativeExpressAdListener listenerFor(final AdItem ad) {
        return new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView expressView) {
                // Stored before the item is notified, so a show started from notifyLoaded already
                // finds the view.
                loaded.put(ad.getAdKey(), expressView);
                ad.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // The numeric SDK error code is turned into a string for the item's failure
                // report.
                ad.reportLoadFailure(String.valueOf(error.getCode()), error.getMsg());
            }

            @Override
            public void onAdClick(VivoNativeExpressView expressView) {
                ad.onClick();
            }

            @Override
            public void onAdShow(VivoNativeExpressView expressView) {
                ad.onShow();
            }

            @Override
            public void onAdClose(VivoNativeExpressView expressView) {
                // Shared with the app's own close, so the item hears closed once: a second close
                // finds nothing in shown.
                closeExpressAd(ad);
            }
        };
    }

    /** Shows the ad loaded for the item in the ad container of the current activity; the callback hears it opened. */
    protected void showExpressAd(AdItem ad, AdCallback callback) {
        // The callback hears OPEN only when a view was actually added; a null callback is skipped.
        if (showExpressAdIn(ad, AdManager2.getManager().createAdListener(ad)) && callback != null) {
            callback.onOpenResult(ad, AdEventType.OPEN, null);
        }
    }

    /** Adds the ad loaded for the item to the host; false (told to the item) when none is loaded. */
    protected boolean showExpressAdIn(AdItem ad, AdHost host) {
        // Removed rather than read, so a loaded view serves exactly one show: a second show
        // without a new load fails.
        View view = loaded.remove(ad.getAdKey());
        if (view == null) {
            // The missing ad is reported to the item as an error that carries its key.
            ad.onError("", ad.getAdKey());
            return false;
        }
        // Kept in shown before the host adds it, so closeExpressAd can find it afterwards.
        shown.put(ad.getAdKey(), view);
        host.addADView(view, ad.getAdType());
        return true;
    }

    protected void closeExpressAd(AdItem ad) {
        View view = shown.remove(ad.getAdKey());
        // No entry means the ad was never shown or is already closed; nothing is removed or
        // reported then.
        if (view != null) {
            ViewUtil.removeView(view);
            ad.notifyClosed();
        }
    }
}
