/*
 * Starts the app's analytics service in the order the platform would (attach base context,
 * onCreate, init), waits for its remote config, then fires two level events, a detailed payment, a
 * map-based event and a JSON event through the game-facing entry points. The test expects none of
 * them to reach MobclickAgent, all five to wait in OfflineEventQueue, and one flush to deliver
 * them to the test server in call order with their parameters intact, leaving the queue empty.
 */
package com.talmetec.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elmevo.bospsg;
import com.galrovan.AnalyticsFacade;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.AnalyticsTestSupport;
import app.database.helper.OfflineEventQueue;
import core.registry.LayoutMath.Analytics;
import core.registry.ModuleRegistry;
import sdk.bridge.AnalyticsServiceImpl;

/** The analytics start through the app's registered service (ModuleRegistry.viewBinder), then the game's calls through the facade and the native bridge. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsStartTest {
    /**
     * Supplies the test server whose config answer and received events the test reads; its config
     * is set below before init runs.
     */
    @Rule
    public final AnalyticsTestSupport analytics = new AnalyticsTestSupport();

    @Test
    public void levelsPayAndCustomEventsReachTheQueueAndTheServer() throws Exception {
        // Level events are named by a hidden prefix ("") and the level; the first-launch events by hidden names.
        analytics.server.config = "{\"version\":1,\"allow\":[\"level1\",\"myEvent\",\"pay\",\"native\"]}";
        Application app = RuntimeEnvironment.getApplication();
        Analytics service = ModuleRegistry.viewBinder;
        // Fails early if the registry holds any other Analytics implementation, since every later
        // step relies on this one.
        assertTrue(service instanceof AnalyticsServiceImpl);
        // Called in the lifecycle order an Application goes through: attach base context, then
        // onCreate, then init.
        service.applicationAttachBaseContext2(app, app);
        service.applicationOnCreate2(app);
        service.init(app);
        // Waits for config version 1, whose allow list names level1, myEvent, pay and native,
        // before any event is fired.
        AnalyticsTestSupport.awaitConfig(1);

        AnalyticsFacade.logLevelStart("level1");
        AnalyticsFacade.logLevelFinish("level1", "win");
        bospsg.payDetailed(6.0, "order-1", 1, 6.0, 1);
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        AnalyticsFacade.logEvent("myEvent", params);
        bospsg.trackEventWithJson("native", "{\"a\":\"1\"}");

        // The plug-ins of the asset are looked up under a hidden element name, so none of them loads.
        assertEquals(Arrays.asList(), MobclickAgent.sent);
        // Five calls give five queued entries; the start and the finish of level1 each count as
        // one.
        assertEquals(5, OfflineEventQueue.getInstance().getQueueSize());

        // Nothing is sent before flush, and delivery is asynchronous, hence the polling await.
        OfflineEventQueue.getInstance().flush();
        assertTrue(AnalyticsTestSupport.await(() -> analytics.server.events.size() == 5));
        // Both level events arrive named level1, and the order matches the order of the calls.
        assertEquals(Arrays.asList("level1", "level1", "pay", "myEvent", "native"), analytics.server.names());
        // Index 2 is the payDetailed call; its amount of 6.0 arrives as the string "6.0".
        JSONObject pay = analytics.server.events.get(2).getJSONObject("params");
        assertEquals("order-1", pay.getString("orderId"));
        assertEquals("6.0", pay.getString("amount"));
        assertEquals("v", analytics.server.events.get(3).getJSONObject("params").getString("k"));
        assertEquals("1", analytics.server.events.get(4).getJSONObject("params").getString("a"));
        // The queue empties only after the server has taken the events, so this is awaited on its
        // own.
        assertTrue(AnalyticsTestSupport.await(() -> OfflineEventQueue.getInstance().getQueueSize() == 0));
    }
}
