/*
 * Checks that a tap on a NativeAdCardView becomes one onAdClick call carrying the ad and an
 * AdClickInfo. The test attaches the card at a fixed size and sends touches through the window's
 * decor view at screen coordinates, so they reach the card by normal dispatch. The callback's
 * other two methods fail the test if either is called.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.view.template.BaseTemplateView;
import com.vivo.mobilead.unified.base.view.template.NativeAdCardView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The native ad card. Binding an ad stops at the card's background colour, a hidden string ("" at run time,
 * NativeAdCardView.initViews, line 138); the card's own click, set before it, still takes taps.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdCardViewTest {

    @Test
    public void aTapOnTheCardReachesTheCallbackWithItsPointsAreaAndJump() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdItem2 ad = new AdItem2(new JSONObject().put("adId", "card-1").put("adStyle", 2));
        NativeAdCardView card = new NativeAdCardView(activity);
        // seen[0] receives the clicked ad and seen[1] its click info.
        final Object[] seen = new Object[2];
        card.callback = new BaseTemplateView.Callback() {
            @Override
            public void onAdClick(AdItem2 clicked, AdClickInfo clickInfo) {
                seen[0] = clicked;
                seen[1] = clickInfo;
            }

            @Override
            public void onWidgetClick(AdItem2 clicked, AdClickInfo clickInfo) {
                fail("no widget was shown");
            }

            @Override
            public void onClose() {
                fail("no close was shown");
            }
        };
        // Only StringIndexOutOfBoundsException is caught. Any other failure from bindAd ends the
        // test.
        try {
            card.bindAd(ad, 0);
            fail("the card's background colour is a hidden string");
        } catch (StringIndexOutOfBoundsException expected) {
            // Color.parseColor("") reads the first character
        }
        // Layout params of 300 by 90 give the card a real size, so the point (40, 30) falls inside
        // it.
        activity.setContentView(card, new FrameLayout.LayoutParams(300, 90));
        ShadowLooper.idleMainLooper();
        int[] onScreen = new int[2];
        // The card's screen origin turns card-relative points into the raw points sent to the
        // decor view.
        card.getLocationOnScreen(onScreen);

        long now = SystemClock.uptimeMillis();
        View screen = activity.getWindow().getDecorView();
        // DOWN at (40, 30) and UP at (44, 32) inside the card, 50 ms apart. The points differ so
        // each assertion can tell which one a field took.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, onScreen[0] + 40, onScreen[1] + 30, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, onScreen[0] + 44, onScreen[1] + 32, 0));
        ShadowLooper.idleMainLooper();

        assertSame(ad, seen[0]);
        AdClickInfo info = (AdClickInfo) seen[1];
        assertEquals(onScreen[0] + 40, info.rawX); // where the touch went down, on the screen
        assertEquals(onScreen[1] + 30, info.rawY);
        assertEquals(44, info.x); // where it came up, in the card
        assertEquals(32, info.y);
        // For this card a plain tap gives ClickMode.CLICK, area 8 and handlerJump true.
        assertEquals(AdConstants.ClickMode.CLICK, info.clickMode);
        assertEquals(8, info.area);
        assertTrue(info.handlerJump);
    }
}
