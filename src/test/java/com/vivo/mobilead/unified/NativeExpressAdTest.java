/*
 * Exercises the native express ad classes through UnifiedVivoNativeExpressAdListener: an own bid
 * ad that renders, shows and reports clicks and a close; own loads that fail before the SDK starts
 * or when the server request is stopped; and two other sources that answer with no ad. Events
 * records callback names in arrival order, so each test compares the whole sequence as one string.
 * tap sends a down/up at (5, 5) and idles the main looper, and child finds a widget among a view's
 * direct children.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.widget.ConditionalTouchClickView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.nativeexpress.DefaultNativeExpressAd;
import com.vivo.mobilead.unified.nativeexpress.NativeExpressAd;
import com.vivo.mobilead.unified.nativeexpress.ToutiaoNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {

    /**
     * seen keeps every callback in order, while view and error keep only the latest values.
     */
    private static class Events implements UnifiedVivoNativeExpressAdListener {
        final List<String> seen = new ArrayList<>();
        VivoNativeExpressView view;
        VivoAdError error;

        @Override
        public void onAdReady(VivoNativeExpressView expressView) {
            seen.add("ready");
            view = expressView;
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            seen.add("failed");
            this.error = error;
        }

        @Override
        public void onAdClick(VivoNativeExpressView expressView) {
            seen.add("click");
        }

        @Override
        public void onAdShow(VivoNativeExpressView expressView) {
            seen.add("show");
        }

        @Override
        public void onAdClose(VivoNativeExpressView expressView) {
            seen.add("close");
        }
    }

    /**
     * Touches go straight to the view in its own coordinates without attaching it, so the view
     * should already be on screen, as events.view is after setContentView.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches direct children only and returns the first match in child order; a match nested
     * deeper gives null.
     */
    private static <T extends View> T child(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * The listener is attached before any load, because callbacks fired during a synchronous load
     * would otherwise be missed; despite its name, this method loads nothing.
     */
    private static Events start(BaseNativeExpressAd ad) {
        Events events = new Events();
        ad.setAdListener(events);
        return events;
    }

    @Test
    public void ownBidAdRendersShowsAndReportsClickAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager2.getInstance().init(activity.getApplication(), "media-1");
        AdItem2 ad = new AdItem2(new JSONObject().put("adId", "ad-9")
                .put("material", new JSONObject().put("title", "Puzzle Land"))
                .put("adInfo", new JSONObject().put("buttons",
                        new JSONArray().put(new JSONObject().put("text", "Install"))))
                .put("bidInfo", new JSONObject().put("token", "t-1").put("price", 120)));
        DefaultNativeExpressAd expressAd = new DefaultNativeExpressAd(activity, new AdParams.Builder("pos-1").build());
        Events events = start(expressAd);

        // A bid load with an AdItem2 and price 120 answers synchronously: ready is recorded
        // without idling the looper.
        expressAd.loadBidAd(ad, 120);
        assertEquals("[ready]", events.seen.toString());

        // show is expected only after the view is placed on screen and the looper has run.
        activity.setContentView(events.view);
        ShadowLooper.idleMainLooper();
        ConditionalTouchClickView button = child(events.view, ConditionalTouchClickView.class);
        assertEquals("Install", button.getText().toString());
        // The button tap and the tap on the whole view each report a click, which gives the two
        // clicks in the sequence below.
        tap(button);
        tap(events.view);
        // The close control is taken as the view's last child, so a child added after it would
        // break this lookup.
        TextView close = (TextView) events.view.getChildAt(events.view.getChildCount() - 1);
        close.performClick();

        assertEquals("[ready, show, click, click, close]", events.seen.toString());
    }

    @Test
    public void ownAdLoadFailsBeforeStartAndWhenTheServerRequestIsStopped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with an empty position id before AdManager2 is initialised; load reports 40218
        // synchronously, with no looper idling.
        DefaultNativeExpressAd noPosition = new DefaultNativeExpressAd(activity, new AdParams.Builder("").build());
        AdManager2.getInstance().init(activity.getApplication(), "media-1");
        Events events = start(noPosition);
        noPosition.load();
        assertEquals(40218, events.error.getCode());

        DefaultNativeExpressAd expressAd = new DefaultNativeExpressAd(activity, new AdParams.Builder("pos-1").build());
        events = start(expressAd);
        expressAd.load();
        // The failure arrives asynchronously, so this polls up to 100 times at 20 ms (about 2 s)
        // and idles the main looper each pass so a posted callback can run.
        for (int i = 0; i < 100 && events.error == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // the ad list request is stopped before the server (its encrypted keys are hidden strings)
        assertEquals(402127, events.error.getCode());
        // A failed load never delivers a view.
        assertNull(events.view);
    }

    @Test
    public void otherSourcesAnswerNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdParams params = new AdParams.Builder("pos-2").build();

        // No SDK init in this test; NativeExpressAd answers at once with failed and 5004.
        NativeExpressAd gdtAd = new NativeExpressAd(activity, params);
        Events gdt = start(gdtAd);
        gdtAd.load();
        assertEquals("[failed]", gdt.seen.toString());
        assertEquals(5004, gdt.error.getCode());

        ToutiaoNativeExpressAd pangle = new ToutiaoNativeExpressAd(activity, params);
        Events events = start(pangle);
        pangle.load(); // Pangle not started
        // The same Events object is reused for both loads, so error always holds the latest code:
        // 402114 before TTAdSdk.init, then 20001 after it.
        assertEquals(402114, events.error.getCode());
        TTAdSdk.init(activity);
        pangle.load();
        assertEquals(20001, events.error.getCode());
        assertEquals(-3001, pangle.getPrice()); // not a bidding load
    }
}
