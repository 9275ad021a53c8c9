/*
 * Tests the app-info row of an app ad in two ways: through AdInfoViewUtil.attach, and through
 * AdInfoView's own getAppName and close button. attach takes the activity, a parent layout, the
 * ad, an earlier info view to reuse (or null) and a click listener. It returns null and adds
 * nothing when the ad has no app. A tap on the row comes back as an AdClickInfo through
 * ADWidgetClickListener, and link children open a dialog. The test idles the main looper after
 * attaching and after touching, before it asserts.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.DislikeDialog;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.adinfo.AdInfoView;
import com.vivo.mobilead.util.AdInfoViewUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app-info row an app ad's card shows (name, developer, three dialog links), attached as the card's
 * layouts attach it: a tap on the row is an ad click with its point, a link opens the ad dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInfoViewTest {

    /**
     * Builds an AdItem2 from a JSON literal, so each case lists only the fields it needs.
     */
    private static AdItem2 ad(String json) throws Exception {
        return new AdItem2(new JSONObject(json));
    }

    @Test
    public void appAdRowShowsTheAppAndItsTapAndLinksReachTheAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout texts = new LinearLayout(activity);
        activity.setContentView(texts);
        // adStyle 2 makes appInfo the source of the app name, as the next test shows.
        // feedbackItems holds a single entry.
        AdItem2 ad = ad("{\"adId\":\"a1\",\"adStyle\":2,\"feedbackItems\":[{\"title\":\"dull\"}],"
                + "\"appInfo\":{\"appTitle\":\"Puzzle Land\",\"developer\":\"Zf Games\"}}");
        // A one-slot array lets the anonymous listener store the click it receives.
        final AdClickInfo[] click = new AdClickInfo[1];
        ADWidgetClickListener listener = new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                click[0] = clickInfo;
            }
        };

        // A null reuse argument makes attach build a new info view and add it to texts.
        AdInfoView infoView = AdInfoViewUtil.attach(activity, texts, ad, null, listener);
        ShadowLooper.idleMainLooper();

        assertSame(texts, infoView.getParent());
        // The row is the info view's first child. The name is at index 0 and the developer at 2,
        // with a separator between them at 1.
        LinearLayout row = (LinearLayout) infoView.getChildAt(0);
        assertEquals("Puzzle Land", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("Zf Games", ((TextView) row.getChildAt(2)).getText().toString());
        assertEquals(9, row.getChildCount()); // name, developer, three links, each but the last with a separator

        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, make a plain tap. The click info records the
        // row and the point (3, 4) in row coordinates.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 3, 4, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 3, 4, 0));
        ShadowLooper.idleMainLooper();
        assertSame(row, click[0].view);
        assertEquals(3, click[0].x);
        assertEquals(4, click[0].y);

        // Child 8 is the last link, the only one with no separator after it. Clicking it shows a
        // DislikeDialog.
        row.getChildAt(8).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DislikeDialog);
        assertTrue(dialog.isShowing());

        // the next ad reuses the info view and its place
        AdItem2 next = ad("{\"adId\":\"a2\",\"adStyle\":2,\"appInfo\":{\"appTitle\":\"Cards\"}}");
        // Passing the earlier view back returns the same instance and keeps texts at one child.
        // The row's name is rewritten for the new ad.
        assertSame(infoView, AdInfoViewUtil.attach(activity, texts, next, infoView, listener));
        assertEquals(1, texts.getChildCount());
        assertEquals("Cards", ((TextView) ((LinearLayout) infoView.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void appNameComesFromTheAppOfTheAdsKindAndNoAppGivesNoRow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty anonymous subclass is enough to call getAppName and createCloseButton without
        // attaching anything.
        AdInfoView infoView = new AdInfoView(activity) {
        };
        String apps = "\"appInfo\":{\"appTitle\":\"main\"},\"secondaryAppInfo\":{\"appTitle\":\"quick\"},"
                + "\"fallbackAppInfo\":{\"appTitle\":\"booked\"}";

        // Style 2 reads appInfo, style 8 reads secondaryAppInfo and style 12 reads
        // fallbackAppInfo. A missing block or a null ad gives an empty name rather than null.
        assertEquals("main", infoView.getAppName(ad("{\"adStyle\":2," + apps + "}")));
        assertEquals("quick", infoView.getAppName(ad("{\"adStyle\":8," + apps + "}")));
        assertEquals("booked", infoView.getAppName(ad("{\"adStyle\":12,\"fallbackAppInfo\":{\"appTitle\":\"booked\"}}")));
        assertEquals("", infoView.getAppName(ad("{\"adStyle\":12}")));
        assertEquals("", infoView.getAppName(null));

        LinearLayout texts = new LinearLayout(activity);
        // An ad with no appInfo gets no row: attach returns null and leaves the parent empty, even
        // with a null listener.
        assertNull(AdInfoViewUtil.attach(activity, texts, ad("{\"adId\":\"web\"}"), null, null));
        assertEquals(0, texts.getChildCount());
    }

    @Test
    public void closeButtonTellsTheCloseListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdInfoView infoView = new AdInfoView(activity) {
        };
        final View[] closed = new View[1];
        // closeClickListener is a plain field set directly. The button passes itself as the
        // clicked view.
        infoView.closeClickListener = v -> closed[0] = v;

        View close = infoView.createCloseButton(false);
        close.performClick();

        assertSame(close, closed[0]);
    }
}
