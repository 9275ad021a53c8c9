/*
 * Robolectric tests of NativeAd's splash path. The first serves a view for a tracked item, loads
 * the splash with the host AdManager2 makes, and checks that the view lands attached in
 * AdManager2's container, that the open and a click reach AdController, and that after the SDK's
 * show time the container is empty and the item closed. The second loads an id-less item at a
 * position with nothing served and checks that the app's own splash view comes and goes without
 * any AdController event. setUp records status changes and clicks in events.
 */
package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.nativead.AdController;
import ads.nativead.AdEventType;
import ads.nativead.AdItem;
import ads.nativead.AdManager2;
import ads.nativead.Payload;
import app.sdk.launcher.SdkManager;

/** The vivo splash ad (the loader VivoAdManager2 holds as its splash agent): loaded, shown in the ad container, closed. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    private Activity activity;
    /**
     * Status changes as "status N" and clicks as "click", in order of arrival.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        SdkManager.shared();
        // A started activity to build the ad views from.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdController.instance().registerCallback(new AdController.AdCallback() {
            public void onStatusChanged(AdItem adItem, int status) { events.add("status " + status); }
            public void onOpenResult(AdItem adItem, AdEventType eventType, Payload payload) { }
            public void onClicked(AdItem adItem) { events.add("click"); }
            public void onNativeLoaded(AdItem adItem) { }
        });
    }

    @Test
    public void splashAdIsShownInTheAdContainerClickedAndClosedWhenItsTimeIsOver() {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdItem.KEY_AD_ID, "7");
        map.put(AdItem.KEY_AD_KEY, "splash-pos");
        AdItem item = new AdItem(map);
        View ad = new View(activity);
        // Queues this view as the splash for splash-pos, the key the item carries.
        UnifiedVivoSplashAd.serve("splash-pos", ad);

        // as VivoAdManager2.openAD does for a splash ad, with the host AdManager2 makes for the item
        new NativeAd().loadSplash(item.getAdKey(), item, AdManager2.getManager().createAdListener(item));
        // the first fetch may wait until 3 s after the SDK's init (an earlier test's)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        ViewGroup container = AdManager2.getManager().getContainer("");
        assertSame(container, ad.getParent());
        // Attached, not merely parented: the container lives in a window.
        assertTrue(ad.isAttachedToWindow());
        ad.performClick();
        // The open arrives as a status change before the click, with no other status in between.
        assertEquals(List.of("status " + AdItem.STATUS_OPENED, "click"), events);

        // Advancing the clock by SHOW_MILLIS lets the SDK end the splash, which removes the view
        // and closes the item.
        ShadowLooper.idleMainLooper(UnifiedVivoSplashAd.SHOW_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals(0, container.getChildCount());
        assertEquals(AdItem.STATUS_CLOSED, item.getStatus());
        // The close is the last event recorded.
        assertEquals("status " + AdItem.STATUS_CLOSED, events.get(events.size() - 1));
    }

    @Test
    public void untrackedSplashShowsTheAppSplashUntilTheSdkHasNoAd() {
        // VivoAdManager2.openSplash(adId, ...) builds its item under hidden keys, so it has no id:
        // the app's own splash view shows first
        AdItem item = new AdItem(new HashMap<String, String>());
        ViewGroup container = AdManager2.getManager().getContainer("");
        final List<String> shown = new ArrayList<>();
        // Records additions to and removals from the container, so the app's own splash view can
        // be seen coming and going.
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) { shown.add("added"); }
            public void onChildViewRemoved(View parent, View child) { shown.add("removed"); }
        });
        // A position with nothing served and no host, so the SDK has no ad.
        new NativeAd().loadSplash("no-such-pos", item, null);

        // the first fetch may wait until 3 s after the SDK's init (an earlier test's)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The app's splash view was added once and removed once, leaving the container empty.
        assertEquals(List.of("added", "removed"), shown);
        assertEquals(0, container.getChildCount());
        // No status change or click reached AdController: an untracked item reports nothing.
        assertTrue(events.isEmpty());
    }
}
