/*
 * Starts the app's own AnalyticsSdk against the test server and checks what the pipeline does with
 * the config it downloads. The config's allow, block and trusted lists decide which events are
 * queued and in what order. A failed upload is retried until its attempts run out. Events still
 * queued when the process ends are uploaded by the next start, which works on the stored config
 * when the server's answer is broken.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.event.AnalyticsSdk;
import app.database.helper.OfflineEventQueue;
import app.device.net.ConfigStore;

/** The app's own pipeline as its SDK starts it: the server's lists, the queue's order, upload retries. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsPipelineTest {
    @Rule
    public final AnalyticsTestSupport analytics = new AnalyticsTestSupport();

    /**
     * getInstance starts the SDK, and the wait holds until the given config version is in use, so
     * events sent afterwards are filtered by that config.
     */
    private static AnalyticsSdk startWithConfig(int version) throws Exception {
        AnalyticsSdk sdk = AnalyticsSdk.getInstance();
        AnalyticsTestSupport.awaitConfig(version);
        return sdk;
    }

    private static int queued() {
        return OfflineEventQueue.getInstance().getQueueSize();
    }

    @Test
    public void theServersListsDecideWhatIsQueuedAndTrustedEventsGoFirst() throws Exception {
        analytics.server.config = "{\"version\":2,\"allow\":[\"a\",\"b\",\"t\",\"x\"],\"block\":[\"x\"],\"trusted\":[\"t\"]}";
        AnalyticsSdk sdk = startWithConfig(2);

        sdk.event("a", new HashMap<>());
        sdk.event("x", new HashMap<>());
        sdk.event("notAllowed", new HashMap<>());
        sdk.event("t", "label");
        sdk.event("b", new HashMap<>());
        // Three events are queued: a, t and b. x is allowed but also blocked, and notAllowed is
        // missing from the allow list.
        assertEquals(3, queued());

        OfflineEventQueue.getInstance().flush();
        assertTrue(AnalyticsTestSupport.await(() -> analytics.server.events.size() == 3));
        // Trusted t is uploaded ahead of a and b although it was sent after a. Its label arrives
        // as the param under its own name.
        assertEquals(Arrays.asList("t", "a", "b"), analytics.server.names());
        assertEquals("label", analytics.server.events.get(0).getJSONObject("params").getString("t"));
    }

    @Test
    public void failedUploadsAreRetriedAndTheQueueOutlivesTheProcess() throws Exception {
        analytics.server.config = "{\"version\":1,\"allow\":[\"a\",\"b\"]}";
        AnalyticsSdk sdk = startWithConfig(1);

        // With two failures set, the one event needs three uploads before it lands, and then it
        // has left the queue.
        analytics.server.failuresLeft.set(2);
        sdk.event("a", new HashMap<>());
        OfflineEventQueue.getInstance().flush();
        assertTrue(AnalyticsTestSupport.await(() -> queued() == 0));
        assertEquals(3, analytics.server.uploads.get());
        assertEquals(Arrays.asList("a"), analytics.server.names());

        // Failing as many times as the queue allows attempts leaves b queued, with one entry still
        // waiting when the failures run out.
        analytics.server.failuresLeft.set(OfflineEventQueue.MAX_ATTEMPTS);
        sdk.event("b", new HashMap<>());
        OfflineEventQueue.getInstance().flush();
        assertTrue(AnalyticsTestSupport.await(() -> analytics.server.failuresLeft.get() == 0));
        assertEquals(1, queued());

        // The next start works on the kept config (the server's answer is broken now) and uploads
        // what the last one left in the queue.
        analytics.server.config = "{";
        AnalyticsTestSupport.newProcess();
        AnalyticsSdk.getInstance();
        // The broken "{" answer is not taken, so the schema version stays at 1 from the stored
        // config.
        assertEquals(1, ConfigStore.getInstance().getSchemaVersion());
        assertTrue(AnalyticsTestSupport.await(() -> analytics.server.events.size() == 2));
        assertEquals(Arrays.asList("a", "b"), analytics.server.names());
        assertTrue(AnalyticsTestSupport.await(() -> queued() == 0));
    }
}
