/*
 * Checks that two SessionTimer objects, each init()ed as a separate start, read back the same
 * first-launch time while each keeps its own later session start.
 */
package app.assets.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first-launch time lives in the app's key-value store, so a later start reads it back. */
@RunWith(RobolectricTestRunner.class)
public class SessionTimerTest {

    @Test
    public void aLaterStartKeepsTheFirstLaunchTime() throws Exception {
        SessionTimer first = new SessionTimer();
        first.init();
        // The 20 ms pause separates the two session starts, which the last two assertions rely on:
        // a strictly later sessionStartMillis and an elapsedMillis of at least 20.
        Thread.sleep(20);

        SessionTimer later = new SessionTimer();
        later.init();
        assertEquals(first.firstLaunchMillis, later.firstLaunchMillis);
        assertTrue(later.sessionStartMillis > first.sessionStartMillis);
        assertTrue(later.elapsedMillis() >= 20);
    }
}
