/*
 * Exercises the nativead AdController singleton from three sides. Ad items and sessions send their
 * events to the registered AdCallback and to each slot's SessionListener. Plain AdListeners
 * receive numeric event codes. The welcome-back ad follows the app's activities once
 * applicationOnCreate has hooked it in. Each test records what it sees as strings in events, so
 * every assertion is an exact, ordered trace. setUp clears the singletons that outlive a test
 * before taking the controller.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.velmetro.AdHelper;
import com.zf.gwxqc.vivo.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.nativead.NativeAdData;
import ad.overlay.split.InterstitialAdView;
import analytics.event.AnalyticsSdk;
import app.analytics.AnalyticsTestSupport;
import app.database.helper.OfflineEventQueue;
import app.sdk.launcher.SdkManager;
import core.instance.InstanceProvider;

/** The ad controller: ad events to callbacks, sessions and listeners, and the "welcome back" ad. */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    @Rule
    public final AnalyticsTestSupport analytics = new AnalyticsTestSupport();
    private Application app;
    private AdController controller;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkManager.shared();
        // The instance store, dispatch proxy, stats and SDK state are all reset before instance()
        // runs, so the controller built below starts from empty state.
        InstanceProvider.InstanceStore.instances.clear();
        NativeDispatchProxy.instance = null;
        AdHelper.initStats();
        resetAdSdk();
        controller = AdController.instance();
        // Turns every controller callback into a tagged string so the tests can compare whole
        // sequences.
        controller.registerCallback(new AdController.AdCallback() {
            @Override
            public void onStatusChanged(AdItem adItem, int status) {
                events.add("status " + status);
            }

            @Override
            public void onOpenResult(AdItem adItem, AdEventType eventType, Payload payload) {
                events.add("result " + eventType);
            }

            @Override
            public void onClicked(AdItem adItem) {
                events.add("clicked");
            }

            @Override
            public void onNativeLoaded(AdItem adItem) {
                events.add("loaded");
            }
        });
    }

    /** The ad SDK starts uninitialized (its singleton outlives a test). */
    private static void resetAdSdk() {
        try {
            java.lang.reflect.Field context = com.vivo.mobilead.manager.AdManager2.class.getDeclaredField("context");
            context.setAccessible(true);
            context.set(com.vivo.mobilead.manager.AdManager2.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds a session for one slot whose listener logs every lifecycle step, interleaved with the
     * controller callbacks in the same list.
     */
    private AdSession session(String slotId) {
        AdSession session = new AdSession();
        session.slotId = slotId;
        session.listener = new AdSession.SessionListener() {
            public void onLoaded() { events.add("session loaded"); }
            public void onExpose() { events.add("session expose"); }
            public void onReady() { events.add("session ready"); }
            public void onEvent(Payload payload) { events.add("session event"); }
            public void onAction(Payload payload) { events.add("session action"); }
            public void onShow() { events.add("session show"); }
            public void onClose() { events.add("session close"); }
            public void onResult(boolean success) { events.add("session result " + success); }
        };
        return session;
    }

    /**
     * Only the ad id is set, so any other lookup on this item falls back to whatever AdItem gives
     * when a key is absent.
     */
    private static AdItem item(int id) {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdItem.KEY_AD_ID, String.valueOf(id));
        return new AdItem(map);
    }

    @Test
    public void adViewEventsReachCallbacksAndTheSlotSession() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        AdSession session = session("slot1");
        // Loading with no ad still registers the session among the controller's slots. The
        // expected trace shows that this first reports a failed result.
        session.loadAd(null);
        assertTrue(AdController.getSlots(controller).contains(session));

        AdItem ad = item(31);
        // The open result is posted, not delivered at once. Idling 10 ms lets it run, and that run
        // ties ad 31 to slot1.
        controller.postOpenResult(session.getState(), session.getSlotKey(), ad);
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("slot1", ad.getSlotId());

        NativeAdData data = new NativeAdData(activity, ad);
        data.setTitle("t");
        data.setBigBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        InterstitialAdView view = new InterstitialAdView(activity, data);
        // Registering the view under id 31 lets the proxy find it by the ad's id when the ad is
        // shown, tracked and closed.
        NativeDispatchProxy.getInstance().bridge.putBaseNativeView(31, view);
        view.show(new AdHost() {
            public void addADView(View v, String r) { root.addView(v); }
            public Activity getActivity() { return activity; }
        });
        // The impression produces "session expose". The close click that follows produces the
        // CLOSE result, the CLOSED status and "session close", and it removes the session from the
        // slots.
        AdManager2.getManager().trackImpression(ad);
        view.findViewById(R.id.close_view).performClick();

        assertEquals(List.of("session result false", "session loaded",
                "session show", "status " + AdItem.STATUS_OPENED,
                "session expose", "result CLOSE", "status " + AdItem.STATUS_CLOSED, "session close"), events);
        assertFalse(AdController.getSlots(controller).contains(session));
    }

    @Test
    public void clickGoesToCallbacksAndSessionOnce() {
        AdSession session = session("slot2");
        AdItem ad = item(32);
        session.loadAd(ad);
        // Drops the load-time events so only what the click causes is compared.
        events.clear();
        ad.notifyClick();
        // A click reaches the controller's onClicked once and the session's onReady once.
        assertEquals(List.of("clicked", "session ready"), events);
    }

    @Test
    public void listenersGetTheEventTheyAreSent() {
        final List<String> got = new ArrayList<>();
        controller.addListener(new AdController.AdListener() {
            public void onAdOpenSuccess() { got.add("success"); }
            public void onAdOpenFail(int code) { got.add("fail " + code); }
            public void onAdLoading() { got.add("loading"); }
            public void onAdShow() { got.add("show"); }
        });
        // Codes 0 to 3 map to loading, show, success and fail, with fail carrying the second
        // argument (7). Code 9 matches none of them and is ignored.
        controller.dispatchAdEvent(0, 0);
        controller.dispatchAdEvent(1, 0);
        controller.dispatchAdEvent(2, 0);
        controller.dispatchAdEvent(3, 7);
        controller.dispatchAdEvent(9, 0);
        assertEquals(List.of("loading", "show", "success", "fail 7"), got);
    }

    /** The game goes to the background (its last activity stops) and comes back. */
    private static void backgroundAndBack() {
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
    }

    @Test
    public void welcomeBackAdOnlyAfterBackgroundAndFifteenSecondsWithTheSdkReady() throws Exception {
        // The server config allows ad_stats, so once the welcome-back request fires, its stats can
        // be queued.
        analytics.server.config = "{\"version\":1,\"allow\":[\"ad_stats\"]}";
        AnalyticsSdk.getInstance();
        AnalyticsTestSupport.awaitConfig(1);
        controller.applicationOnCreate(app);
        controller.init();
        // This click is what appears as ":click" = "1" in the stats sent at the end.
        item(33).notifyClick();

        // Without a trip to the background there is nothing to show, and expired stays false.
        controller.tryShow();
        assertFalse(controller.expired);

        backgroundAndBack();
        assertTrue(AdController.isShowRequested(controller));
        // tryShow consumes the show request, but within 15 seconds of startTime it does not set
        // expired.
        controller.tryShow();
        assertFalse(AdController.isShowRequested(controller));
        assertFalse("within 15 s of the start", controller.expired);

        // Backdating startTime by 16 s puts the next return past the 15-second threshold.
        controller.startTime = System.currentTimeMillis() - 16_000;
        backgroundAndBack();
        controller.tryShow();
        assertTrue(controller.expired);
        // Past the threshold, expired is set, but with the SDK's context still null nothing is
        // queued.
        assertEquals("SDK not ready: the stats wait", 0, OfflineEventQueue.getInstance().getQueueSize());

        com.vivo.mobilead.manager.AdManager2.getInstance().init(app, "app-id");
        // A ready SDK alone is not enough, because the earlier request was already consumed and no
        // new return has happened.
        controller.tryShow();
        assertEquals("no new return from the background", 0, OfflineEventQueue.getInstance().getQueueSize());
        backgroundAndBack();
        // A fresh return with the SDK ready sends the welcome-back stats, and after a flush
        // exactly one event reaches the server.
        controller.tryShow();
        OfflineEventQueue.getInstance().flush();
        assertTrue("the welcome-back request sends the stats", AnalyticsTestSupport.await(() -> analytics.server.events.size() == 1));
        assertEquals("1", analytics.server.events.get(0).getJSONObject("params").getString(":click"));
    }

    @Test
    public void blockedActivitiesDoNotCount() {
        // With "activity" as a blocked word, the plain test activity is left out of the count: no
        // show request and an activity count of zero.
        controller.blockedWords = new org.json.JSONArray().put("activity");
        controller.applicationOnCreate(app);
        backgroundAndBack();
        assertFalse(AdController.isShowRequested(controller));
        assertEquals(0, AdController.getActivityCount(controller));
    }
}
