/*
 * Checks that starting the ad SDK through the VivoAdInitializer singleton with an app id leaves
 * both the initializer and the SDK's AdManager2 reporting ready with that id. It also checks that
 * the recorded init time is not earlier than the call, and that the registered callback fires
 * exactly once although init runs twice.
 */
package ad.view.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The vivo ad SDK's start with the app id: the SDK is ready after it and the callback is told once. */
@RunWith(RobolectricTestRunner.class)
public class VivoAdInitializerTest {

    @Test
    public void initStartsTheSdkAndTellsTheCallbackOnce() {
        VivoAdInitializer initializer = VivoAdInitializer.getInstance();
        final List<String> told = new ArrayList<>();
        initializer.setInitCallback(() -> told.add("ready"));
        long before = System.currentTimeMillis();

        initializer.init(RuntimeEnvironment.getApplication(), "105000000");
        // A repeated init with the same id must not fire the callback a second time, and the
        // single "ready" entry asserted below proves it.
        initializer.init(RuntimeEnvironment.getApplication(), "105000000");
        // Runs whatever the init posted to the main looper, so a callback delivered on a later
        // message is counted before the assertions.
        ShadowLooper.idleMainLooper();

        assertTrue(initializer.isInitSuccess());
        assertTrue(com.vivo.mobilead.manager.AdManager2.getInstance().isInitialized());
        assertEquals("105000000", com.vivo.mobilead.manager.AdManager2.getInstance().getAgentId());
        assertFalse(initializer.getInitTime() < before);
        assertEquals(List.of("ready"), told);
    }
}
