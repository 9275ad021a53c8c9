package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ad.view.util.VivoAdInitializer;
import ads.nativead.AdHost;
import ads.nativead.AdItem;
import ads.nativead.AdManager2;
import ads.nativead.ConfigMap;
import app.sdk.launcher.SdkManager;

/** The vivo channel manager: requests wait for the SDK's start, the splash ad, and its per-type managers' rules. */
@RunWith(RobolectricTestRunner.class)
public class VivoAdManager2Test {
    private Activity activity;
    private FrameLayout root;
    private AdHost host;

    @Before
    public void setUp() throws Exception {
        SdkManager.shared();
        // the SDK's start is kept once per process: each test starts from an SDK that is not ready
        Field initSuccess = VivoAdInitializer.class.getDeclaredField("initSuccess");
        initSuccess.setAccessible(true);
        initSuccess.set(VivoAdInitializer.getInstance(), false);
        RootHost rootHost = new RootHost();
        activity = rootHost.activity;
        root = rootHost.root;
        host = rootHost;
    }

    private static AdItem item(String id, String positionId) {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdItem.KEY_AD_ID, id);
        map.put(AdItem.KEY_AD_KEY, "key-" + id);
        map.put(AdItem.KEY_SLOT_ID, positionId);
        return new AdItem(map);
    }

    @Test
    public void requestsWaitUntilTheSdkIsStartedWithTheAppIdThenRun() {
        VivoAdManager2 manager = new VivoAdManager2();
        manager.init();
        AdItem first = item("1", "pos-1");
        AdItem second = item("2", "pos-2");

        manager.loadAD(first);
        manager.loadAD(second);
        manager.loadAD(null);
        assertFalse(first.isLoaded());
        assertFalse(second.isLoaded());

        manager.initSDK(new ConfigMap("105000000"));
        assertEquals("105000000", com.vivo.mobilead.manager.AdManager2.getInstance().getAgentId());
        ShadowLooper.idleMainLooper();
        // replayed and dispatched by type: the types' names are hidden strings (""), so this is the type
        // whose ads are ready as they are requested
        assertTrue(first.isLoaded());
        assertTrue(second.isLoaded());

        AdItem later = item("3", "pos-3");
        manager.loadAD(later);
        assertTrue(later.isLoaded());
    }

    @Test
    public void splashAskedBeforeTheSdkStartsIsShownOnceItIsReady() {
        VivoAdManager2 manager = new VivoAdManager2();
        manager.init();
        View splash = new View(activity);
        // the splash item is built under hidden keys (all ""), so its position is the last value put: ""
        UnifiedVivoSplashAd.serve("", splash);

        manager.openSplash("splash-pos", "105000000", "splash-key", "");
        assertNull(splash.getParent());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the first fetch waits out the SDK's first 3 s

        ViewGroup container = AdManager2.getManager().getContainer("");
        assertSame(container, splash.getParent());

        // once the SDK is ready, the splash is fetched at once for the ad id given
        View second = new View(activity);
        UnifiedVivoSplashAd.serve("splash-pos", second);
        manager.openSplash("splash-pos", "105000000", "splash-key", "");
        ShadowLooper.idleMainLooper();
        assertSame(container, second.getParent());
    }

    @Test
    public void splashAskedByItsItemOnceTheSdkIsReadyIsShown() {
        VivoAdManager2 manager = new VivoAdManager2();
        manager.init();
        manager.initSDK(new ConfigMap("105000000"));
        // an untracked item (no ad id) of the splash type, whose name is a hidden string ("")
        AdItem item = item("", "pos-11");
        item.setParam(AdItem.KEY_TYPE, "");
        View splash = new View(activity);
        UnifiedVivoSplashAd.serve(item.getAdKey(), splash);

        manager.openSplash(item, "launch");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the first fetch waits out the SDK's first 3 s
        assertSame(AdManager2.getManager().getContainer(""), splash.getParent());
    }

    @Test
    public void openedAdOfTheFirstTypeIsTheSplashShownInTheHost() {
        VivoAdManager2 manager = new VivoAdManager2();
        manager.init();
        manager.initSDK(new ConfigMap("105000000"));
        AdItem item = item("9", "pos-9");
        View splash = new View(activity);
        UnifiedVivoSplashAd.serve(item.getAdKey(), splash);

        // the types' names are hidden strings (""): every item matches the first type, the splash ad
        manager.openAD(item, host);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the first fetch waits out the SDK's first 3 s
        assertSame(root, splash.getParent());
        assertEquals(AdItem.STATUS_OPENED, item.getStatus());
    }

    @Test
    public void expressAdIsOpenedOnceLoadedTellsItsItemAndIsClosed() throws Exception {
        BannerController banner = new BannerController();
        AdItem item = item("5", "pos-5");
        banner.openBanner(item, host);
        assertEquals(0, root.getChildCount());
        assertEquals(-1, item.getStatus());

        UnifiedVivoNativeExpressAdListener listener = banner.listenerFor(item);
        AdItem2 ad = new AdItem2(new JSONObject().put("adId", "ad-5")
                .put("material", new JSONObject().put("title", "Puzzle Land")));
        VivoNativeExpressView view = new VivoNativeExpressView(activity, ad, null);
        listener.onAdReady(view);
        assertTrue(item.isLoaded());

        banner.openBanner(item, host);
        assertSame(root, view.getParent());
        listener.onAdShow(view);
        assertEquals(AdItem.STATUS_OPENED, item.getStatus());

        listener.onAdClose(view);
        assertEquals(0, root.getChildCount());
        assertEquals(AdItem.STATUS_CLOSED, item.getStatus());
        banner.openBanner(item, host); // opened once per load
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void loadedRewardAdIsCachedUntilItTimesOutAndIconAdsGoWithTheirActivity() throws Exception {
        RewardAdManager reward = new RewardAdManager();
        AdItem item = item("6", "pos-6");
        AdItem2 ad = new AdItem2(new JSONObject().put("adId", "ad-6"));
        reward.listenerFor(item).onAdReady(new VivoNativeExpressView(activity, ad, null));
        assertTrue(reward.hasCachedAd());
        reward.removeAd(item);
        assertFalse(reward.hasCachedAd());

        FloatIconAdManager icon = new FloatIconAdManager();
        AdItem iconItem = item("7", "pos-7");
        icon.listenerFor(iconItem).onAdReady(new VivoNativeExpressView(activity, ad, null));
        icon.openIconAd(iconItem, host);
        assertEquals(1, root.getChildCount());
        icon.onDestroy();
        assertEquals(0, root.getChildCount());
    }
}
