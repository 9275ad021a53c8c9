/*
 * Loads and shows vivo unified splash ads in one of two modes, chosen by the AdItem passed in.
 * With a tracked item (non-null, id other than -1), the ready view is stored in mAdViewArray under
 * that id and handed to the AdHost, and callbacks go to the item's own methods. Otherwise a splash
 * placeholder is put in the container, the ad view is kept in mAdView and placed there directly,
 * and events go to AdItem.logEvent. loadSplash is the entry point and may delay only its first
 * fetch, and openSplash reopens a stored view later. Failure, skip and time-over all end in
 * closeAd, which empties the container.
 */
package ad.banner;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import ad.view.util.VivoAdInitializer;
import ads.nativead.AdItem;
import ads.nativead.AdHost;
import ads.nativead.AdManager2;
import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;
import app.sdk.launcher.SdkManager;
import app.settings.SplashHelper;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import core.ui.ViewUtil;

public class NativeAd {

    private static final String TAG = null;
    /**
     * Replaced on each fetch, so only the latest request is referenced.
     */
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * View for the untracked mode; set in onAdReady before openAd reads it, and set to null by
     * closeAd.
     */
    private View mAdView;
    private boolean isFirstTime = true;
    /**
     * Ready views keyed by AdItem id; filled in onAdReady, read by openSplash, and entries removed
     * in closeAd.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<View>();

    public void clearTimeOutAd(AdItem adItem){

    }

    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * Ends an ad in either mode: a tracked item loses its stored view and is released, while an
     * untracked one only logs a close event; both then clear the shared container and drop
     * mAdView.
     */
    private void closeAd(String adId,AdItem adItem){
        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 61),StringDecoder2.decode(new byte[]{}, 117));
        if(adItem != null && adItem.getId() != -1){
            mAdView = mAdViewArray.get(adItem.getId());
            mAdViewArray.remove(adItem.getId());
            adItem.release();
        }else{
            AdItem.logEvent(StringDecoder2.decode(new byte[]{}, 136), AdItem.AdLogTags.closeTag,adId);
        }
        // Runs in both branches, so the placeholder or ad view leaves the screen even when no item
        // was tracked.
        AdManager2.getManager().getContainer(StringDecoder2.decode(new byte[]{}, 255)).removeAllViews();
        mAdView = null;
    }

    /**
     * Builds the request with a 3000 ms fetch timeout and an orientation matching the activity,
     * registers the callbacks, then starts loading; results arrive only through the listener.
     */
    private void fetchSplashAD(Activity act, final String adId, final AdItem adItem, final AdHost listener ) {
        // Without a tracked ad item, show the splash view in the container first
        if (adItem == null || adItem.getId() == -1) {
            final SplashHelper splashHelper = SplashHelper.getInstance();
            View view = splashHelper.buildSplashView(act, splashHelper.getSplashId());
            AdManager2.getManager().getContainer(StringDecoder2.decode(new byte[]{}, 131)).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 192), StringDecoder.decodeString(new byte[]{}, 92) + (adItem != null ? adItem.getId() : -1));
        AdParams.Builder builder = new AdParams.Builder(adId);
        builder.setFetchTimeout(3000);
        // 1: portrait, 2: landscape
        if (ViewUtil.isPortrait(act)) {
            builder.setSplashOrientation(1);
        } else {
            builder.setSplashOrientation(2);
        }
        // Every callback repeats the tracked-item test used for the placeholder, so each event
        // goes either to the item or to AdItem.logEvent, never both.
        vivoSplashAd = new UnifiedVivoSplashAd(act, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 72), StringDecoder.decodeString(new byte[]{}, 165));
                if (adItem != null && adItem.getId() != -1) {
                    // Storing the view before openAd lets openSplash find it again by the same id.
                    mAdViewArray.put(adItem.getId(),view);
                    adItem.markReady();
                    openAd(view,adItem,listener);
                } else {
                    // Must be set before openAd, whose fallback branch adds mAdView rather than
                    // its view argument; passing a null host forces that branch.
                    mAdView = view;
                    AdItem.logEvent(StringDecoder.decodeString(new byte[]{}, 174), AdItem.AdLogTags.readyTag,adId);
                    openAd(view,adItem,null);
                }
            }

            @Override
            public void onAdShow() {
                Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 107));
                if (adItem != null && adItem.getId() != -1) {
                    adItem.onShow();
                } else {
                    AdItem.logEvent(StringDecoder2.decode(new byte[]{}, 8), AdItem.AdLogTags.showTag,adId);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 73), StringDecoder.decodeString(new byte[]{}, 23) + vivoAdError.getCode() + StringDecoder2.decode(new byte[]{}, 219) + vivoAdError.getMsg());
                if (adItem != null && adItem.getId() != -1) {
                    // Reports the SDK error code as a string plus its message; the view state is
                    // then cleared through closeAd.
                    adItem.reportFailure(StringDecoder.decodeString(new byte[]{}, 175),"",""+ vivoAdError.getCode(), vivoAdError.getMsg());
                } else {
                    AdItem.logEvent(StringDecoder.decodeString(new byte[]{}, 170), AdItem.AdLogTags.failTag,adId);
                }
                closeAd(adId, adItem);
            }

            @Override
            public void onAdClick() {
                Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 222));
                if (adItem != null && adItem.getId() != -1) {
                    adItem.onClick();
                } else {
                    AdItem.logEvent(StringDecoder.decodeString(new byte[]{}, 105), AdItem.AdLogTags.clickTag,adId);
                }
            }

            @Override
            public void onAdSkip() {
                Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 15), StringDecoder.decodeString(new byte[]{}, 93));
                if (adItem != null && adItem.getId() != -1) {
                    adItem.onSkip();
                } else {
                    AdItem.logEvent(StringDecoder2.decode(new byte[]{}, 204), AdItem.AdLogTags.dismissTag,adId);
                    AdItem.logEvent(StringDecoder2.decode(new byte[]{}, 4), AdItem.AdLogTags.finishTag,adId);
                }
                closeAd(adId,adItem);
            }

            @Override
            public void onAdTimeOver() {
                Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 255));
                if (adItem != null && adItem.getId() != -1) {
                    // Time-over is handled the same as a user skip for a tracked item.
                    adItem.onSkip();
                } else {
                    AdItem.logEvent(StringDecoder2.decode(new byte[]{}, 216), AdItem.AdLogTags.dismissTag,adId);
                    AdItem.logEvent(StringDecoder2.decode(new byte[]{}, 177), AdItem.AdLogTags.finishTag,adId);
                }
                closeAd(adId,adItem);
            }
        }, builder.build());
        vivoSplashAd.loadAd();
    }

    /**
     * Only the first call may wait: if the SDK initialised less than 3000 ms ago, the fetch is
     * posted for the remainder. Example: init at 10000 ms and a call at 11200 ms give l = 1200, so
     * the fetch runs 1800 ms later, 3000 ms after init. A zero or negative gap, or one of 3000 ms
     * or more, fetches at once.
     */
    public void loadSplash(final String adId, final AdItem adItem, final AdHost listener) {

        if (isFirstTime) {
            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 14));
            isFirstTime = false;
            long l = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            if (l < 3000 && l > 0) {
                // Shortly after SDK init: delay the first fetch
                HandlerUtils.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 38), StringDecoder.decodeString(new byte[]{}, 125));
                        // The current activity is read when the delayed task runs, not when it was
                        // posted.
                        fetchSplashAD(SdkManager.shared().getCurrentActivity(), adId, adItem, listener);
                    }
                }, 3000L - l);
            } else {
                fetchSplashAD(SdkManager.shared().getCurrentActivity(), adId, adItem, listener);
            }
        } else {
            fetchSplashAD(SdkManager.shared().getCurrentActivity(), adId, adItem, listener);
        }
    }

    /**
     * Clears the container, then hands the view to the host when both item and host are present;
     * otherwise it shows mAdView in the container, ignoring the view argument, and only logs if
     * mAdView is null.
     */
    private void openAd(View view, AdItem adItem, AdHost listener) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 131) + (adItem != null ? adItem.getId() : -1));
        AdManager2.getManager().getContainer(StringDecoder.decodeString(new byte[]{}, 165)).removeAllViews();
        if (adItem != null && listener != null) {
            listener.addADView(view, StringDecoder2.decode(new byte[]{}, 215));
        } else {
            if (mAdView != null) {
                // addView throws if the view already has a parent; the exception is printed rather
                // than rethrown.
                try {
                    AdManager2.getManager().getContainer(StringDecoder2.decode(new byte[]{}, 248)).addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 171));
            }
        }
    }

    /**
     * The item must be non-null, since its id is read at once; a missing stored view is reported
     * through reportError instead of starting a new load.
     */
    public void openSplash(final AdItem adItem, final AdHost listener) {
        View view = mAdViewArray.get(adItem.getId());
        if (view != null) {
            openAd(view,adItem,listener);
        } else {
            adItem.reportError(StringDecoder2.decode(new byte[]{}, 151), StringDecoder.decodeString(new byte[]{}, 133), "","");
        }
    }

}
