/*
 * Drives SplashAgent and BannerAgent through loadAd, showAd and closeAd with AdItem objects built
 * from a map. It checks each item's status and the open results that the callback collects. setUp
 * gets SdkManager.shared() and a new Activity before each test. The splash test follows the served
 * view's parent, and the banner test polls until the status is -1.
 */
package sdk.ads.core.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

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

/** The format agents of an ad channel: splash ads loaded, shown and closed; express ads with no ad to give. */
@RunWith(RobolectricTestRunner.class)
public class AgentsTest {
    private Activity activity;
    private final List<String> opened = new ArrayList<>();
    /**
     * Records only open results, as the ad key and the event type, so the list shows which ad
     * opened and how.
     */
    private final AdController.AdCallback callback = new AdController.AdCallback() {
        public void onStatusChanged(AdItem adItem, int status) { }
        public void onOpenResult(AdItem adItem, AdEventType eventType, Payload payload) { opened.add(adItem.getAdKey() + " " + eventType); }
        public void onClicked(AdItem adItem) { }
        public void onNativeLoaded(AdItem adItem) { }
    };

    @Before
    public void setUp() {
        SdkManager.shared();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AdItem item(String id, String key) {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdItem.KEY_AD_ID, id);
        map.put(AdItem.KEY_AD_KEY, key);
        // The slot id is the same text as the key, here the position passed to
        // UnifiedVivoSplashAd.serve.
        map.put(AdItem.KEY_SLOT_ID, key);
        return new AdItem(map);
    }

    @Test
    public void splashAdIsLoadedThenShownOverTheActivityAndClosed() {
        AdItem ad = item("8", "splash-pos");
        View view = new View(activity);
        UnifiedVivoSplashAd.serve("splash-pos", view);
        SplashAgent agent = new SplashAgent();

        agent.loadAd(ad);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the first fetch may wait out the SDK's first 3 s
        // Loading alone must not attach the served view anywhere.
        assertNull(view.getParent());

        agent.showAd(ad, callback);
        // Once the ad is shown, the container under the empty key must hold the view.
        ViewGroup container = AdManager2.getManager().getContainer("");
        assertSame(container, view.getParent());
        assertEquals(List.of("splash-pos OPEN"), opened);
        assertEquals(AdItem.STATUS_OPENED, ad.getStatus());

        agent.closeAd();
        assertNull(view.getParent());
        assertEquals(AdItem.STATUS_CLOSED, ad.getStatus());
    }

    @Test
    public void expressAdWithNoAdToGiveFailsAndCannotBeShown() throws InterruptedException {
        AdItem ad = item("9", "banner-pos");
        BannerAgent agent = new BannerAgent();

        agent.loadAd(ad);
        // Polls at most 100 times, 20 ms apart (about 2 s), and idles the main looper each round
        // so that work posted to it runs. It stops as soon as the status reaches -1.
        for (int i = 0; i < 100 && ad.getStatus() != -1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(-1, ad.getStatus());

        AdItem other = item("10", "banner-pos");
        // A second item on the same slot, shown after the load ended at -1, must also end at -1
        // and open nothing.
        agent.showAd(other, callback);
        assertEquals(-1, other.getStatus());
        // JUnit makes a new test object for each test, so opened holds only this test's results.
        assertEquals(0, opened.size());
    }
}
