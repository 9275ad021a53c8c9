/*
 * Checks SplashAdActivity, which reads an ad id from its start intent and looks up the
 * NativeAdData stored under that id in NativeDispatchProxy. It shows that data in a BannerAdView
 * with its title and text. A CountdownView runs from 15 and, at zero, gives way to a close button.
 * Back is ignored, and the close button finishes the activity, empties the ad container and marks
 * the ad closed. Without an id the activity finishes right away.
 */
package com.landabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.widget.CountdownView;
import com.zf.gwxqc.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import ad.nativead.NativeAdData;
import ad.overlay.split.BannerAdView;
import ads.nativead.AdItem;
import ads.nativead.NativeDispatchProxy;
import app.sdk.launcher.SdkManager;
import app.text.decode.StringDecoder2;

/** The splash ad screen: the ad kept under the id it is started with, a 15 s countdown, then a close button. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
    private NativeAdData data;

    @Before
    public void setUp() {
        SdkManager.shared();
        // Resetting the shared instance gives each test a fresh proxy holding only the ad stored
        // below.
        NativeDispatchProxy.instance = null;
        HashMap<String, String> map = new HashMap<>();
        map.put(AdItem.KEY_AD_ID, "9");
        // The ad data is tied to an AdItem with id "9" and gets a 320x180 bitmap as its large
        // image, plus title, text and button text.
        data = new NativeAdData(RuntimeEnvironment.getApplication(), new AdItem(map));
        data.setTitle("Splash title");
        data.setDesc("Splash desc");
        data.setButtonText("Open");
        data.setBigBitmap(Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        // Stored under id 9, the same id start(9) puts in the intent.
        NativeDispatchProxy.getInstance().putNativeData(9, data);
    }

    /** Started as NativeAdManager starts it: the ad's id under the (hidden) extra name. */
    private ActivityController<SplashAdActivity> start(int adId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class);
        // The id goes under a decoded extra name, which the activity reads back to find the ad.
        intent.putExtra(StringDecoder2.decode(new byte[] {}, 100), adId);
        return Robolectric.buildActivity(SplashAdActivity.class, intent).setup();
    }

    @Test
    public void showsTheAdCountsDownThenClosesOnTheCloseButton() {
        SplashAdActivity activity = start(9).get();
        // Runs posted work so the ad view and texts are in place before they are checked.
        ShadowLooper.idleMainLooper();

        ViewGroup adContainer = activity.findViewById(R.id.ad_container);
        assertTrue(adContainer.getChildAt(0) instanceof BannerAdView);
        ViewGroup texts = activity.findViewById(R.id.zfu);
        assertEquals("Splash title", ((TextView) texts.findViewById(R.id.tv_tittle)).getText().toString());
        assertEquals("Splash desc", ((TextView) texts.findViewById(R.id.tv_desc)).getText().toString());

        CountdownView countdown = activity.findViewById(R.id.bn1);
        View close = activity.findViewById(R.id.ciy);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The countdown starts at 15 with the close button gone.
        assertEquals("15", countdown.getText().toString());
        assertEquals(View.GONE, close.getVisibility());

        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        // One step per second: after 5 s it shows 15 - 5 = 10, and the close button is still gone.
        assertEquals("10", countdown.getText().toString());
        assertEquals(View.GONE, close.getVisibility());

        // 10 s more brings the countdown to zero, so it hides and the close button appears.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());

        // Back is ignored even after the countdown, so the activity does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Closing finishes the activity, removes the ad view from its container and sets the
        // AdItem's status to STATUS_CLOSED.
        close.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, adContainer.getChildCount());
        assertEquals(AdItem.STATUS_CLOSED, data.getADParam().getStatus());
    }

    @Test
    public void finishesAtOnceWithoutAnAdId() {
        // An intent without the id extra makes the activity finish during setup.
        Activity activity = Robolectric.buildActivity(SplashAdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        assertNotNull(activity);
    }
}
