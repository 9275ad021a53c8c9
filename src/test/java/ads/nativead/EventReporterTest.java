/*
 * Checks the thresholds at which EventReporter turns repeated tracking of one ad event into a
 * report. A tenth event arriving quickly after the first nine makes a burst, and spaced events
 * report only at the twentieth. Each report goes out twice, once per reporter, so the offline
 * queue grows by two at a time. The analytics server's allow list is set up first, so queued
 * events can be uploaded and counted.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import analytics.event.AnalyticsSdk;
import app.analytics.AnalyticsTestSupport;
import app.database.helper.OfflineEventQueue;

/** Ad events counted by the event reporter: a burst or a milestone is sent to the app's event log and analytics. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    @Rule
    public final AnalyticsTestSupport analytics = new AnalyticsTestSupport();

    @Before
    public void setUp() throws Exception {
        // the reporter's event names are hidden ("" here)
        analytics.server.config = "{\"version\":1,\"allow\":[\"\"]}";
        AnalyticsSdk.getInstance();
        AnalyticsTestSupport.awaitConfig(1);
    }

    @Test
    public void tenEventsWithin180msSendABurstEventToBothReporters() throws Exception {
        EventReporter reporter = new EventReporter();
        // Nine rapid events stay under the burst count, so nothing is queued yet.
        for (int i = 0; i < 9; i++) {
            reporter.track("adShown");
        }
        assertEquals(0, OfflineEventQueue.getInstance().getQueueSize());
        // The tenth event within the 180 ms window reaches the burst count.
        reporter.track("adShown");
        // once through the event log (AnalyticsManager.event), once through com.talmetec.Analytics
        assertEquals(2, OfflineEventQueue.getInstance().getQueueSize());

        // Flushing uploads both queued reports, and the server must receive exactly two events.
        OfflineEventQueue.getInstance().flush();
        assertTrue(AnalyticsTestSupport.await(() -> analytics.server.events.size() == 2));
        assertEquals(Arrays.asList("", ""), analytics.server.names());
    }

    @Test
    public void spacedEventsSendOnlyTheTwentiethEventMilestone() {
        EventReporter reporter = new EventReporter();
        // A 200 ms pause between events is longer than the 180 ms window, so no burst forms.
        // Nineteen events queue nothing.
        for (int i = 0; i < 19; i++) {
            reporter.track("adShown");
            SystemClock.sleep(200);
        }
        assertEquals(0, OfflineEventQueue.getInstance().getQueueSize());
        // The twentieth event reaches the milestone and queues one report per reporter.
        reporter.track("adShown");
        assertEquals(2, OfflineEventQueue.getInstance().getQueueSize());
    }
}
