/*
 * Checks how three ad widgets turn a tap into the AdClickInfo passed to an ADWidgetClickListener:
 * the point, the clickable flag, the click mode, the area and the jump flag that each widget sets.
 * tap attaches the view to a fresh activity at 200 by 100 the first time, then dispatches a
 * down/up pair at one point and idles the main looper so any posted click handling runs. Recorder
 * keeps only the latest callback.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.ConditionalTouchClickView;
import com.vivo.mobilead.unified.base.view.widget.NativeJumpSizedAdView;
import com.vivo.mobilead.unified.base.view.widget.PlainClickAdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdWidgetClickTest {

    /**
     * Both fields stay null until a click arrives; the third test relies on that to prove an
     * earlier tap was not delivered.
     */
    private static class Recorder implements ADWidgetClickListener {
        View view;
        AdClickInfo info;

        @Override
        public void onClick(View view, AdClickInfo clickInfo) {
            this.view = view;
            this.info = clickInfo;
        }
    }

    /** Shows the view on a screen (once) and taps it at (x, y) inside it. */
    private static void tap(View view, float x, float y) {
        // A view can have only one parent, so a second tap on the same view skips reattaching;
        // attaching gives the view a window and a size before it gets touches.
        if (view.getParent() == null) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            activity.setContentView(view, new FrameLayout.LayoutParams(200, 100));
            ShadowLooper.idleMainLooper();
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up follows the down by 50 ms at the same point, so the widget sees a short tap
        // rather than a drag.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void imageTapReachesListenerWithPointAreaAndJump() {
        NativeJumpSizedAdView image = new NativeJumpSizedAdView(RuntimeEnvironment.getApplication(), 12);
        Recorder recorder = new Recorder();
        image.setOnADWidgetClickListener(recorder);

        tap(image, 30, 40);

        assertSame(image, recorder.view);
        // Coordinates come through as dispatched, relative to the view: a tap at (30, 40) gives x
        // 30 and y 40.
        assertEquals(30, recorder.info.x);
        assertEquals(40, recorder.info.y);
        assertFalse(recorder.info.clickable);
        assertEquals(8, recorder.info.area); // an S8 view
        assertTrue(recorder.info.handlerJump);
    }

    @Test
    public void actionButtonShowsAdTextAndReportsTapAsClick() throws Exception {
        AdItem2 ad = new AdItem2(new JSONObject().put("adId", "ad-1").put("adInfo",
                new JSONObject().put("buttons", new JSONArray().put(new JSONObject().put("text", "Get")))));
        ConditionalTouchClickView button = new ConditionalTouchClickView(RuntimeEnvironment.getApplication());
        // setText takes the ad itself and uses the text of the first adInfo button, "Get" here.
        button.initStyle();
        button.setText(ad);
        Recorder recorder = new Recorder();
        button.setOnAWClickListener(recorder);

        tap(button, 15, 25);

        assertEquals("Get", button.getText().toString());
        assertEquals(15, recorder.info.x);
        assertEquals(25, recorder.info.y);
        assertTrue(recorder.info.clickable);
        assertEquals(AdConstants.ClickMode.CLICK, recorder.info.clickMode);
        // A tolerance of 0 demands exactly -1.0.
        assertEquals(-1.0, recorder.info.primaryValue, 0);
        // Area 9 for this button against 8 for the image view tells which widget produced the
        // info.
        assertEquals(9, recorder.info.area);
    }

    @Test
    public void rowWithoutListenerIgnoresTapAndKeepsItsView() {
        PlainClickAdView row = new PlainClickAdView(RuntimeEnvironment.getApplication());
        // The first tap comes before any listener is set, and the recorder is attached only
        // afterwards, so this tap cannot reach it.
        tap(row, 5, 5); // no listener: nothing to call, nothing thrown
        Recorder recorder = new Recorder();
        row.setOnADWidgetClickListener(recorder);
        // Setting the listener does not replay the earlier tap.
        assertNull(recorder.info);

        tap(row, 60, 70);

        // Checks the info's own view field, not the view argument the recorder also keeps.
        assertSame(row, recorder.info.view);
        assertEquals(60, recorder.info.x);
        assertEquals(AdConstants.ClickMode.NORMAL, recorder.info.clickMode);
    }
}
