/*
 * Checks that SdkManager.shared() follows the activity lifecycle: the current activity is the one
 * resumed last, the last activity is the one that left the front before it, and once both are
 * destroyed there is no current activity.
 */
package app.sdk.launcher;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    @Test
    public void followsTheActivitiesOfTheRunningApplication() {
        // The manager must be bound to the running Application instance itself.
        assertSame(RuntimeEnvironment.getApplication(), SdkManager.shared().getApplication());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Two activities are set up in a row; the second, resumed last, must be current.
        assertSame(second.get(), SdkManager.shared().getCurrentActivity());

        second.pause();
        first.resume();
        assertSame(first.get(), SdkManager.shared().getCurrentActivity());
        // Pausing second and resuming first swaps them, and getLastActivity keeps the one that
        // left the front.
        assertSame(second.get(), SdkManager.shared().getLastActivity());

        first.pause().stop().destroy();
        second.stop().destroy();
        // With both activities destroyed, nothing may remain as the current one.
        assertNull(SdkManager.shared().getCurrentActivity());
    }
}
