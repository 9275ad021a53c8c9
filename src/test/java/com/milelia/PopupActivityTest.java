/*
 * Tests PopupActivity, which shows a message passed as an intent extra, records in PrefsHelper
 * that it was shown, and finishes on a tap of its root view or on a touch outside its window. One
 * test builds it directly. Another goes through SdkManager.showMessage, which starts it from the
 * current activity, so SdkManager.shared() must run before that activity is created.
 */
package com.milelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zf.gwxqc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.assets.loader.PrefsHelper;
import app.sdk.launcher.SdkManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

    /**
     * Builds the popup with the message under the extra key PopupActivity reads, as produced by
     * StringDecoder. setup() runs create, start and resume, so the text and the shown flag are
     * already set on return.
     */
    private static PopupActivity start(String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class)
                .putExtra(StringDecoder.decodeString(new byte[]{}, 186), message);
        return Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
    }

    /**
     * Reads the shown flag from the same preference name and key the activity writes. It defaults
     * to false, so a fresh run starts unset.
     */
    private static boolean shownFlag() {
        return PrefsHelper.getBooleanKeyed(StringDecoder2.decode(new byte[]{}, 141),
                StringDecoder.decodeString(new byte[]{}, 150), false);
    }

    @Test
    public void showsTheMessageStoresThatItWasShownAndClosesOnATap() {
        assertFalse(shownFlag());
        PopupActivity popup = start("level unlocked");

        assertEquals("level unlocked", ((TextView) popup.findViewById(R.id.hc6)).getText().toString());
        assertTrue(shownFlag());
        assertFalse(popup.isFinishing());

        popup.findViewById(R.id.rl0).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void sdkManagerShowMessageOpensTheStripOverTheCurrentActivity() {
        SdkManager.shared(); // as the app's activities do before they are created
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        SdkManager.shared().showMessage("daily reward ready");

        // The started intent is built into a real PopupActivity, which proves the intent carries
        // the message extra.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), started.getComponent().getClassName());
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, started).setup().get();
        assertEquals("daily reward ready", ((TextView) popup.findViewById(R.id.hc6)).getText().toString());
    }

    @Test
    public void closesOnATouchOutsideOnly() {
        PopupActivity popup = start("x");
        // An ACTION_DOWN inside the window must not finish the popup. Only ACTION_OUTSIDE does,
        // and onTouchEvent then reports the event handled.
        MotionEvent inside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        popup.onTouchEvent(inside);
        assertFalse(popup.isFinishing());

        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 1, 1, 0);
        assertTrue(popup.onTouchEvent(outside));
        assertTrue(popup.isFinishing());
    }
}
