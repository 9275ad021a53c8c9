/*
 * A JUnit rule that gives every test an empty analytics state: before() clears the singletons
 * through newProcess() and then starts an AnalyticsServerStandIn, and after() stops that server.
 * The static helpers serve tests that must wait for the pipeline's background threads: await polls
 * any condition, and awaitConfig builds on it to wait until ConfigStore reports a given schema
 * version.
 */
package app.analytics;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

import analytics.event.AnalyticsSdk;
import app.assets.loader.TimeSync;
import app.database.helper.OfflineEventQueue;
import app.device.DeviceInfo;
import app.device.net.ConfigStore;
import core.instance.InstanceProvider;
import server.analytics.AnalyticsServerStandIn;

/**
 * Test rule: each test starts as a new process (no analytics singletons) with the analytics server
 * stand-in running; also waits for the pipeline's background work.
 */
public final class AnalyticsTestSupport extends ExternalResource {
    /**
     * Public so tests can reach the running server; it is set only in before(), so it is null
     * outside a rule-wrapped test.
     */
    public AnalyticsServerStandIn server;

    @Override
    protected void before() throws Throwable {
        newProcess();
        server = AnalyticsServerStandIn.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Drops the analytics singletons, as a new start of the app finds them. */
    public static void newProcess() {
        // The shared InstanceStore map is cleared first, so no instance stored by an earlier test
        // survives. Each class's own static field is then set to null, and MobclickAgent.sent is
        // emptied so a test sees only the events it sent itself.
        InstanceProvider.InstanceStore.instances.clear();
        Analytics.instance = null;
        AnalyticsSdk.instance = null;
        OfflineEventQueue.instance = null;
        ConfigStore.instance = null;
        RemoteConfig.instance = null;
        RecordStore.instance = null;
        TaskScheduler.instance = null;
        TimeSync.instance = null;
        DeviceInfo.instance = null;
        MobclickAgent.sent.clear();
    }

    /** Waits up to 10 s for the condition; true when it came. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // 200 polls 50 ms apart give about 10 s. The call after the loop gives the condition one
        // last check once time is up, so a condition that turns true at the very end still counts.
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.call();
    }

    /** Waits until the pipeline holds the server's config of this version. */
    public static void awaitConfig(int version) throws Exception {
        // ConfigStore.getInstance() is called anew on each poll, so the check sees whichever
        // instance the pipeline holds at that moment. A failed wait throws AssertionError naming
        // the version, for example "no config 3".
        if (!await(() -> ConfigStore.getInstance().getSchemaVersion() == version)) {
            throw new AssertionError("no config " + version);
        }
    }
}
