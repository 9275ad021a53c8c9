/*
 * Checks the two analytics plug-ins against recorded output. AnalyticsAgent forwards to
 * MobclickAgent, whose list sent records each call. AdSdkAdapter feeds OfflineEventQueue, which
 * posts to the server held by the AnalyticsTestSupport rule. The queue test first loads a server
 * config whose allow list names the two events, and waits for that config before sending.
 */
package com.o.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.velmetro.AdSdkAdapter;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.event.AnalyticsSdk;
import app.analytics.AnalyticsTestSupport;
import app.database.helper.OfflineEventQueue;

/** The two plug-ins the asset names: Umeng's, with its pay-type mapping, and the one into the app's own queue. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsPluginsTest {
    /**
     * The rule supplies the local analytics server. Its config is set and its received events are
     * read in the tests.
     */
    @Rule
    public final AnalyticsTestSupport analytics = new AnalyticsTestSupport();

    @Test
    public void umengPluginMapsPayTypesAndSendsEventsWithOrWithoutParameters() {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsAgent agent = new AnalyticsAgent();
        agent.init(app);

        // Each pay type is mapped before sending, as the expected list shows: 5 becomes 25, 29
        // becomes 49, 100 becomes 50 and 149 becomes 99, while 30, 150 and 0 all become 1.
        for (int type : new int[]{5, 29, 30, 100, 149, 150, 0}) {
            agent.pay(1.0, 10.0, type);
        }
        agent.event(app, "plain");
        agent.event(app, "labelled", "x");
        agent.finishLevel("3", "win");

        // An event with a label adds a map keyed by the event name itself, as "event labelled
        // {labelled=x}" shows. finishLevel sends only the level.
        assertEquals(Arrays.asList(
                "pay 1.0 10.0 25", "pay 1.0 10.0 49", "pay 1.0 10.0 1", "pay 1.0 10.0 50",
                "pay 1.0 10.0 99", "pay 1.0 10.0 1", "pay 1.0 10.0 1",
                "event plain", "event labelled {labelled=x}", "finishLevel 3"), MobclickAgent.sent);
    }

    @Test
    public void appPluginPutsItsEventsIntoTheAppsQueue() throws Exception {
        analytics.server.config = "{\"version\":1,\"allow\":[\"adShown\",\"adClosed\"]}";
        AnalyticsSdk.getInstance();
        // Waits until the version 1 config is loaded, so its allow list is in force before the
        // adapter sends.
        AnalyticsTestSupport.awaitConfig(1);

        AdSdkAdapter adapter = new AdSdkAdapter();
        adapter.event(RuntimeEnvironment.getApplication(), "adShown", "banner");
        adapter.event(RuntimeEnvironment.getApplication(), "adClosed");
        assertEquals(2, OfflineEventQueue.getInstance().getQueueSize());

        // flush posts the two queued events. The wait polls until the server holds both. The
        // params then show that a label is stored under the event's own name and that an event
        // without a label has no such key.
        OfflineEventQueue.getInstance().flush();
        assertTrue(AnalyticsTestSupport.await(() -> analytics.server.events.size() == 2));
        assertEquals(Arrays.asList("adShown", "adClosed"), analytics.server.names());
        assertEquals("banner", analytics.server.events.get(0).getJSONObject("params").getString("adShown"));
        assertFalse(analytics.server.events.get(1).getJSONObject("params").has("adClosed"));
    }
}
