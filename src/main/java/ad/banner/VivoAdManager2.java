/*
 * Routes ad requests by their ad-type string to one of seven per-format managers, all of which
 * init() creates. Requests made before the ad SDK initializer reports success are held back: one
 * pending splash in splashParam and other loads in adParamMap. The initializer's success callback
 * then replays them. init() has to run before the load, open, close and lifecycle methods, because
 * those call manager fields that stay null until then. Lifecycle callbacks registered in init()
 * forward resume, pause and destroy of the current activity to the managers.
 */
package ad.banner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ads.nativead.AdHost;
import ads.nativead.AdItem;
import ads.nativead.AdManager2;
import ads.nativead.ConfigMap;
import app.sdk.launcher.SdkManager;
import app.assets.loader.Logger;
import ad.view.util.VivoAdInitializer;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class VivoAdManager2 {
    /**
     * Prefix added to every log message written by this class.
     */
    public static String TAG = StringDecoder.decodeString(new byte[]{}, 101);
    /**
     * Created on the first getInstance() call and reused after that.
     */
    private static VivoAdManager2 mInstance;
    /**
     * The per-format managers below stay null until init() assigns them.
     */
    private BannerController mVivoAgent;
    private FloatIconAdManager mVivoIconAgent;
    private NativeAdManager mVivoNativeAgent;
    private NativeExpressAdManager mVivoNativeMAgent;
    private final int RESUME = 1;
    private InterstitialAdHelper mVivoPlaqueAgent;
    private NativeAd mVivoSplashAgent;
    private RewardAdManager mVivoVideoAgent;
    private boolean isFirstSplash = true;
    /**
     * The pending splash request from openSplash while the SDK is not ready. Each call overwrites
     * it, so only the latest one is replayed.
     */
    private AdItem splashParam;
    /**
     * Queued loads keyed by ad key. A second request with the same key replaces the first before
     * replay.
     */
    private Map<String, AdItem> adParamMap = new HashMap<>();

    public static VivoAdManager2 getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager2();
        }

        return mInstance;
    }

    /**
     * Hands the item to every manager so that whichever one holds it can drop it.
     */
    public void clearTimeOutAd(AdItem param) {
        mVivoAgent.clearTimeOutAd(param);
        mVivoSplashAgent.clearTimeOutAd(param);
        mVivoNativeAgent.clearTimeOutAd(param);
        mVivoNativeMAgent.clearTimeOutAd(param);
        mVivoIconAgent.clearTimeOutAd(param);
        mVivoPlaqueAgent.removeAdSafely(param);
        mVivoVideoAgent.removeAd(param);
    }

    /**
     * Dispatches on ad type. Types matching no branch are ignored, and the splash and native
     * managers are never closed here.
     */
    public void closeAD(AdItem param) {

        String adType = param.getAdType();

        Log.i(StringDecoder.decodeString(new byte[]{}, 221), TAG + StringDecoder.decodeString(new byte[]{}, 80) + adType + StringDecoder.decodeString(new byte[]{}, 162) + param.getAdId());

        if (adType.equals(StringDecoder.decodeString(new byte[]{}, 119))) {
            mVivoAgent.closeBanner(param);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 203)) || adType.equals(StringDecoder.decodeString(new byte[]{}, 136))) {
            mVivoPlaqueAgent.removeAd(param);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 2))) {
            mVivoVideoAgent.closeAd(param);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 140))) {
            mVivoIconAgent.closeIconAd(param);
        }
    }

    /**
     * Creates fresh managers, registers the lifecycle listener and the init callback, and returns
     * true.
     */
    public boolean init() {

        mVivoAgent = new BannerController();

        mVivoNativeAgent = new NativeAdManager();

        mVivoNativeMAgent = new NativeExpressAdManager();

        mVivoIconAgent = new FloatIconAdManager();

        mVivoSplashAgent = new NativeAd();

        mVivoPlaqueAgent = new InterstitialAdHelper();

        mVivoVideoAgent = new RewardAdManager();

        // Each callback compares against the SDK's current activity, so events from other
        // activities in the app don't pause, resume or destroy ads.
        SdkManager.shared().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

                if (SdkManager.shared().getCurrentActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

                if (SdkManager.shared().getCurrentActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (SdkManager.shared().getCurrentActivity() == activity) {
                    onDestroy();
                }
            }
        });

        // Runs when the initializer reports success. The pending splash is replayed before the
        // queued loads.
        VivoAdInitializer.getInstance().setInitCallback(new VivoAdInitializer.InitCallback2() {
            @Override
            public void onSuccess() {

                if (splashParam != null) {
                    // A splash-type item goes to the splash manager with no host. Any other type
                    // is loaded through the native express manager.
                    if (TextUtils.equals(splashParam.getAdType(), StringDecoder.decodeString(new byte[]{}, 60))) {
                        mVivoSplashAgent.loadSplash(splashParam.getAdKey(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }

                    // Cleared so a later success callback can't replay the same splash again.
                    splashParam = null;
                }

                // Replay the requests that arrived before the SDK was ready
                for (Map.Entry<String, AdItem> entry : adParamMap.entrySet()) {
                    AdItem param = entry.getValue();

                    // Null values are skipped rather than passed on.
                    if (param != null) {
                        loadAD(param);
                    }
                }

                // Emptied after the replay so these requests are not loaded a second time.
                adParamMap.clear();
            }
        });

        return true;
    }

    /**
     * Starts initialization only if it hasn't already succeeded, using the config's token as the
     * app id.
     */
    public void initSDK(ConfigMap configMap) {
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            String appId = configMap.getToken();
            VivoAdInitializer.getInstance().init(AdManager2.getManager().getApplication(), appId);
        }
    }

    public void loadAD(AdItem param) {

        // A null item is ignored before anything is queued or logged.
        if (param == null) return;

        if (!VivoAdInitializer.getInstance().isInitSuccess()) {

            Log.i(StringDecoder.decodeString(new byte[]{}, 15), TAG + StringDecoder2.decode(new byte[]{}, 155) + param.getAdType());

            // Queue the request until the SDK has finished initializing
            adParamMap.put(param.getAdKey(), param);

            // Returning here means the request is served only when the success callback calls
            // loadAD again.
            return;
        }

        String adType = param.getAdType();

        Log.i(StringDecoder.decodeString(new byte[]{}, 52), TAG + StringDecoder2.decode(new byte[]{}, 122) + adType);

        // This type needs no SDK request. The item is marked loaded and notified at once.
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 80))) {
            param.markLoaded();
            param.notifyLoaded();
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 126))) {
            mVivoAgent.loadBanner(param);
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 155)) || adType.equals(StringDecoder.decodeString(new byte[]{}, 240)) || adType.equals(StringDecoder.decodeString(new byte[]{}, 88))) {
            // Three different type strings share the native manager.
            mVivoNativeAgent.loadAD(param);
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 75)) || adType.equals(StringDecoder.decodeString(new byte[]{}, 74))) {
            mVivoNativeMAgent.loadMsg(param);
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 62)) || adType.equals(StringDecoder2.decode(new byte[]{}, 90))) {
            mVivoPlaqueAgent.loadAd(param);
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 20))) {
            mVivoVideoAgent.loadAd(param);
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 142))) {
            // An ad type matching no branch results in no load and no callback.
            mVivoIconAgent.loadIconAD(param);
        }
    }

    /**
     * Reports whether the reward manager holds a cached ad. No other format affects the result.
     */
    public boolean onBackPressed() {

        if (mVivoVideoAgent.hasCachedAd()) {
            return true;
        }

        return false;
    }

    /**
     * Only the native and floating icon managers get a destroy call.
     */
    public void onDestroy() {

        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * Pause and resume reach only the reward, splash, native and native express managers. Banner,
     * icon and interstitial managers are not notified.
     */
    public void onPause() {

        Logger.debug(StringDecoder2.decode(new byte[]{}, 196), TAG + StringDecoder.decodeString(new byte[]{}, 140));

        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    public void onResume() {
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 210), TAG + StringDecoder2.decode(new byte[]{}, 81));

        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * Shows an ad for a host by type. One splash type loads through the splash manager with the
     * host, and another opens through the native express manager.
     */
    public void openAD(AdItem param, AdHost adHost) {

        String adType = param.getAdType();

        Log.i(StringDecoder.decodeString(new byte[]{}, 243), TAG + StringDecoder.decodeString(new byte[]{}, 94) + adType + StringDecoder2.decode(new byte[]{}, 132) + param.getAdId());

        if (adType.equals(StringDecoder.decodeString(new byte[]{}, 240))) {
            mVivoSplashAgent.loadSplash(param.getAdKey(), param, adHost);
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 219))) {
            mVivoNativeMAgent.openSplash(param, adHost);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 236))) {
            mVivoAgent.openBanner(param, adHost);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 100)) || adType.equals(StringDecoder.decodeString(new byte[]{}, 128))) {
            mVivoPlaqueAgent.showAd(param, adHost);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 0))) {
            mVivoVideoAgent.showAd(param, adHost);
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 7))) {
            mVivoIconAgent.openIconAd(param, adHost);
        }
    }

    /**
     * If the SDK isn't ready, stores the item, adds an extra parameter to it, and starts init with
     * the item's app id. The success callback then replays it.
     */
    public void openSplash(AdItem param, String from) {

        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            this.splashParam = param;
            splashParam.setParam(StringDecoder.decodeString(new byte[]{}, 163), StringDecoder.decodeString(new byte[]{}, 171));
            VivoAdInitializer.getInstance().init(AdManager2.getManager().getApplication(), param.getAppId());
        } else if (TextUtils.equals(param.getAdType(), StringDecoder.decodeString(new byte[]{}, 60))) {
            mVivoSplashAgent.loadSplash(param.getAdKey(), param, null);
        } else {
            mVivoNativeMAgent.loadMsg(param);
        }

    }

    /**
     * Builds an AdItem from the four arguments plus two fixed entries, then either defers it until
     * init or loads it immediately.
     */
    public void openSplash(String adId, String appId, String adKey, String adType) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decodeString(new byte[]{}, 83), adId);
        map.put(StringDecoder.decodeString(new byte[]{}, 172), appId);
        map.put(StringDecoder2.decode(new byte[]{}, 18), adKey);
        map.put(StringDecoder.decodeString(new byte[]{}, 111), adType);
        map.put(StringDecoder.decodeString(new byte[]{}, 236), StringDecoder.decodeString(new byte[]{}, 143));
        map.put(StringDecoder.decodeString(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 39));

        AdItem param = new AdItem(map);

        // Unlike the other overload, no extra parameter is set on the item before it is deferred.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            this.splashParam = param;
            VivoAdInitializer.getInstance().init(AdManager2.getManager().getApplication(), appId);
        } else {

            if (adType.equals(StringDecoder.decodeString(new byte[]{}, 123))) {
                // The ad id, rather than the ad key, is passed as the first argument here.
                mVivoSplashAgent.loadSplash(adId, param, null);
            } else {

                // Creates the native express manager on demand, so this path works even when
                // init() has not assigned it.
                if (mVivoNativeMAgent == null) {
                    mVivoNativeMAgent = new NativeExpressAdManager();
                }

                mVivoNativeMAgent.loadMsg(param);
            }
        }
    }

}
