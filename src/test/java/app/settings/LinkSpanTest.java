/*
 * Checks LinkSpan's retry: onClick with no activity in front schedules a second try on the main
 * looper, and that try opens the URL as an ACTION_VIEW intent from whichever activity is in front
 * by then.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.sdk.launcher.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class LinkSpanTest {

    /** A link tapped while no activity is there tries again half a second later, from the activity then in front. */
    @Test
    public void aLinkTappedWithoutAnActivityOpensOnTheRetry() {
        SdkManager.shared();
        LinkSpan link = new LinkSpan(SplashHelper.getInstance(), "https://example.org/terms", Color.BLUE);
        // The TextView holds only the application context, and no activity exists yet, so this tap
        // cannot open the link at once.
        link.onClick(new TextView(RuntimeEnvironment.getApplication()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Building the activity starts nothing by itself, because the retry has not run yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advancing the main looper by 500 ms runs the retry that was posted half a second after
        // the tap.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The intent must be a plain view of the same URL that was given to the span.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/terms", opened.getDataString());
    }
}
