/*
 * Checks that EventBus2 turns the app's own broadcasts into listener events only while the app is
 * in front. The SDK is started before the test and an Activity is brought up. A listener is then
 * registered for one message, and messages are broadcast through send. Pausing the Activity turns
 * AdStateManager's flag off and stops delivery.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AdStateManager;
import com.vivo.mobilead.util.event.BroadcastEvent;
import com.vivo.mobilead.util.event.EventBus2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdEventsTest {

    @Before
    public void startSdk() {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "media-1");
    }

    /**
     * Idles the main looper after sending, so the receiver has run before the caller checks what
     * was delivered.
     */
    private static void send(String message) {
        // the action and the extras' names are hidden strings (""), so the message rides under ""
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", message));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eventBusDeliversBroadcastMessagesWhileTheAppIsInFront() {
        // setup takes the Activity to resumed, which is when the state manager reports the flag as
        // on.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AdStateManager.getInstance().isAutoInstallEnabled());

        List<BroadcastEvent> got = new CopyOnWriteArrayList<>();
        // The listener is added and the message registered before the first broadcast, so that
        // broadcast is not missed.
        EventBus2.getInstance().addListener("ad-closed", got::add);
        EventBus2.getInstance().register("ad-closed");
        // the receiver takes the app's own broadcasts only
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof EventBus2.EventReceiver) {
                // The mask isolates the not-exported bit, so other flags on the registration don't
                // affect the check.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }

        send("ad-closed");
        // A message nobody registered for must not reach the ad-closed listener, so the count
        // stays at 1.
        send("other");
        assertEquals(1, got.size());
        assertEquals("ad-closed", got.get(0).getMessage());

        // paused: the event is held, not delivered
        activity.pause();
        assertTrue(!AdStateManager.getInstance().isAutoInstallEnabled());
        send("ad-closed");
        assertEquals(1, got.size());
    }
}
