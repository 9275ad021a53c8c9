/*
 * Tests how ConfigManager fetches the SDK's config. The first test points the config setting at a
 * loopback port with no listener, syncs, and expects the Config to be flagged for a server shift
 * with no update time. After a back-up domain naming the test server is set, the next sync reaches
 * that server once and clears the flag. The second test runs ConfigLoader.ConfigApplier on answers
 * holding 7 and 30000 and checks which one sets the shift flag.
 */
package com.vivo.httpdns.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.httpdns.config.update.ConfigLoader;
import com.vivo.httpdns.dispatch.HttpDnsManager;
import com.vivo.httpdns.http.ConfigRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

import server.httpdns.HttpDnsStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private HttpDnsStandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = com.vivo.httpdns.HttpDnsTestHost.startServers("{\"\":[{}]}");
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    @Test
    public void aFailedFetchMovesOnToTheNextServer() throws Exception {
        // The manager comes from a fresh HttpDnsManager; getConfig returns the Config object its
        // syncs update, so config is read again after each sync.
        ConfigManager configs = new HttpDnsManager().getConfigManager();
        configs.init(RuntimeEnvironment.getApplication(), null);
        Config config = configs.getConfig();
        // Overrides the address startServers set, so the first sync goes to the dead port.
        System.setProperty(ConfigRequest.SERVER_SETTING, "127.0.0.1:" + freePortNobodyListensOn());

        // only the dead server: the fetch fails and the config stays due
        configs.sync();
        // sync runs in the background, and awaitSyncDone polls until the manager reports that a
        // sync is due again.
        awaitSyncDone(configs);
        assertTrue(config.shouldShiftServer());
        assertEquals(0, config.getUpdateTime());

        // the last config named a back-up server: the retry step goes on to it
        config.setBackDomains("[\"" + standIn.configAddress() + "\"]");
        configs.sync();
        awaitSyncDone(configs);
        assertFalse(config.shouldShiftServer());
        assertTrue(config.getUpdateTime() > 0);
        // Exactly one query arrived, because the dead server took the first attempt.
        assertEquals(1, standIn.configQueries().size());
    }

    @Test
    public void theAnswersCodeDecidesWhetherTheConfigIsApplied() throws Exception {
        Config refused = new Config();
        // Calling run directly applies the answer synchronously on the test thread.
        new ConfigLoader.ConfigApplier(new JSONObject("{\"\":7}"), refused).run();
        assertTrue(refused.shouldShiftServer());

        Config accepted = new Config();
        new ConfigLoader.ConfigApplier(new JSONObject("{\"\":30000}"), accepted).run();
        assertFalse(accepted.shouldShiftServer());
        // no domain entry: nothing to apply
        assertEquals(0, accepted.getUpdateTime());
    }

    /**
     * Binding port 0 lets the OS pick a free port, and closing the socket leaves nothing listening
     * there, so a connection to it is refused.
     */
    private static int freePortNobodyListensOn() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    private static void awaitSyncDone(ConfigManager configs) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart, which is about 10 seconds.
        for (int i = 0; i < 200 && !configs.isSyncNeeded(); i++) {
            Thread.sleep(50);
        }
        // a config with no expire time is due again as soon as the fetch has finished
        assertTrue("the fetch did not finish", configs.isSyncNeeded());
    }
}
