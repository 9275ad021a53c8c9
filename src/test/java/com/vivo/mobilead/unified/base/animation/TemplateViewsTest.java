/*
 * Builds the SDK's template views in a VafContext on a live Activity, binds them to one ad item,
 * and drives them with touches, sensor events and bitmaps. controlView sets an AnimatedAdView up
 * by attribute and attaches a listener that records each tap or slide, with its fields, as an
 * array, so tests can check what reached the click path. Other tests cover rich text, rect parsing
 * and the two-frame image.
 */
package com.vivo.mobilead.unified.base.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdConfig2;
import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.base.vaf.AdClickListener;
import com.vivo.mobilead.unified.base.vaf.VafUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/**
 * The template views, built by their builders in a template context and bound to an ad of the SDK's model.
 * Their own attribute names are hidden strings ("" at run time), so each takes its first attribute under the
 * id of "". BackgroundView can't be built: its colour is a hidden string (BackgroundView line 23).
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateViewsTest {
    private Activity activity;
    private VafContext vafContext;
    /**
     * Looked up once per test through the context's string loader, so views built in that test
     * compare against the same id.
     */
    private int hiddenAttr;
    /**
     * The rich text test reads this description back.
     */
    private AdItem2 ad;
    /**
     * Filled by the listener; each entry starts with tap or slide, followed by the view and the
     * fields that kind carries.
     */
    private final List<Object[]> clicks = new ArrayList<>();
    private final AdClickListener listener = new AdClickListener() {
        @Override
        public void onClick(ViewBase view, boolean autoDownload, String actionParam, int rawX, int rawY, int x, int y) {
            // Tap entries: kind, view, autoDownload, raw x, raw y, x, y.
            clicks.add(new Object[]{"tap", view, autoDownload, rawX, rawY, x, y});
        }

        @Override
        public void onSlideClick(ViewBase view, boolean autoDownload, String actionParam, int orientation,
                                 double ratio, int rawX, int rawY, int x, int y) {
            // Slide entries keep orientation and ratio where taps keep autoDownload, followed by
            // raw x and raw y.
            clicks.add(new Object[]{"slide", view, orientation, ratio, rawX, rawY});
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        vafContext = new VafContext(activity);
        hiddenAttr = vafContext.getStringLoader().getStringId("", false);
        ad = new AdItem2(new JSONObject().put("adId", "tpl-1")
                .put("adInfo", new JSONObject().put("interactType", 1).put("textType", 3)
                        .put("description", "Play the new season")));
    }

    private AnimatedAdView controlView(int type) {
        // autoDL set to 1 is what makes tap entries carry autoDownload as true.
        AnimatedAdView view = (AnimatedAdView) new AnimatedAdView.Builder().build(vafContext, new ViewCache());
        view.setAttribute(hiddenAttr, type);
        view.setAttribute("autoDL".hashCode(), 1);
        view.onParseValueFinished(1f);
        view.setClickListener(listener);
        return view;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are 0 and meta state is 0; the event goes back to MotionEvent's
        // pool after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aTapOnTheControlAnimationReachesTheClickListenerWithItsPoints() {
        // Type 6 is the tap-only animation.
        AnimatedAdView view = controlView(6);
        NativeText touchArea = new NativeText(vafContext, new ViewCache());
        view.bindAd(ad, touchArea);

        touch(view.getNativeView(), MotionEvent.ACTION_DOWN, 30, 40);
        // The click carries the up point, 32 and 44, not the down point.
        touch(view.getNativeView(), MotionEvent.ACTION_UP, 32, 44);

        assertEquals(1, clicks.size());
        Object[] click = clicks.get(0);
        assertEquals("tap", click[0]);
        assertSame(view, click[1]);
        assertEquals(true, click[2]);
        assertEquals(32, click[3]);
        assertEquals(44, click[4]);
        // a tap-only animation has no touch area of its own: it goes away
        assertEquals(ViewBase.GONE, touchArea.getVisibility());
    }

    @Test
    public void aStraightSlideOverTheTouchAreaIsASlideClickAndACrookedOneIsNot() {
        AnimatedAdView view = controlView(1);
        NativeText touchArea = new NativeText(vafContext, new ViewCache());
        view.bindAd(ad, touchArea);
        View area = touchArea.getNativeView();

        // The path swings 90 px sideways on its way up, so no slide is reported.
        touch(area, MotionEvent.ACTION_DOWN, 10, 100);
        touch(area, MotionEvent.ACTION_MOVE, 100, 55);
        touch(area, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(clicks.isEmpty());

        // This path stays near x 10 and rises 90 px, so it counts as a slide in orientation 1 with
        // a ratio near 1.
        touch(area, MotionEvent.ACTION_DOWN, 10, 100);
        touch(area, MotionEvent.ACTION_MOVE, 10, 60);
        touch(area, MotionEvent.ACTION_UP, 12, 10);
        assertEquals(1, clicks.size());
        Object[] click = clicks.get(0);
        assertEquals("slide", click[0]);
        assertSame(view, click[1]);
        assertEquals(1, click[2]);
        assertTrue((Double) click[3] > 0.99);
        // Slide entries carry the up point as raw coordinates, 12 and 10.
        assertEquals(12, click[4]);
        assertEquals(10, click[5]);
    }

    @Test
    public void aShakeAfterTheStartDelayIsATapOnTheControlViewOnce() {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE));
        // Robolectric's sensor manager has no accelerometer until one is added, and it must be
        // there before the view looks for it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        AnimatedAdView view = controlView(4);
        view.bindAd(ad, new NativeText(vafContext, new ViewCache()));
        activity.setContentView(view.getNativeView());
        float g = SensorManager.GRAVITY_EARTH;

        // A jolt of 20 above gravity before the start delay is ignored.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, g + 20}).build());
        assertTrue(clicks.isEmpty());

        // Moving the looper 600 ms passes the start delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A reading at rest followed by a jolt of 20 above gravity counts as one shake.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, g}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, g + 20}).build());

        assertEquals(1, clicks.size());
        Object[] click = clicks.get(0);
        assertEquals("tap", click[0]);
        assertSame(view, click[1]);
        int[] location = new int[2];
        view.getNativeView().getLocationOnScreen(location);
        // The shake's tap lands 15 px in from the view's top-left corner, given on screen as
        // location plus 15.
        assertEquals(location[0] + 15, click[3]);
        assertEquals(location[1] + 15, click[4]);
        assertEquals(15, click[5]);
        // After one shake the view unregisters from the sensor, so later shakes can't click again.
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void richTextShowsTheAdsDescriptionOnItsColour() {
        RichTextView view = (RichTextView) new RichTextView.RichTextBuilder().build(vafContext, new ViewCache());
        // A colour value in ARGB form under the first attribute; it ends up as a GradientDrawable
        // background.
        view.setAttribute(hiddenAttr, 0xff3366cc);
        view.onParseValueFinished(1f);

        view.bindAd(ad);

        TextView text = (TextView) view.getNativeView();
        assertEquals("Play the new season", text.getText().toString());
        assertTrue(text.getBackground() instanceof GradientDrawable);
        // No ellipsize is set, so the description is not cut short with an ellipsis.
        assertNull(text.getEllipsize());
    }

    @Test
    public void aRectStringKeepsEachOfItsNumbers() {
        // Each digit is taken as its own number: "[1234]" gives left 1 and top 2.
        AdConfig2 rect = VafUtils.parseRect(vafContext, "[1234]");
        assertEquals(1f, rect.getLeft(), 0f);
        assertEquals(2f, rect.getTop(), 0f);
    }

    @Test
    public void theTwoStateImageShowsEachFrameOnlyOnceBothAreGiven() {
        DualStateImageView view = (DualStateImageView) new DualStateImageView.DualStateImageBuilder()
                .build(vafContext, new ViewCache());
        ImageView image = (ImageView) view.getNativeView();
        Bitmap muted = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap unmuted = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);

        // With only one bitmap set, showing the first frame leaves the image empty.
        view.setFrameBitmaps(new Bitmap[]{muted});
        view.showFirstFrame();
        assertNull(image.getDrawable());

        view.setFrameBitmaps(new Bitmap[]{muted, unmuted});
        // Once both bitmaps are set, each show call switches the drawable to its own bitmap.
        view.showSecondFrame();
        assertSame(unmuted, ((BitmapDrawable) image.getDrawable()).getBitmap());
        view.showFirstFrame();
        assertSame(muted, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
