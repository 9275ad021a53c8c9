package app.analytics;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Callable;

import analytics.event.AnalyticsSdk;
import app.assets.loader.TimeSync;
import app.database.helper.OfflineEventQueue;
import app.device.DeviceInfo;
import app.device.net.ConfigStore;
import core.instance.InstanceProvider;

/** Test support: a new process's singletons, and waiting for the pipeline's background work. */
public final class AnalyticsTestSupport {
    private AnalyticsTestSupport() {
    }

    /** Drops the analytics singletons, as a new start of the app finds them. */
    public static void newProcess() {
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
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.call();
    }
}
