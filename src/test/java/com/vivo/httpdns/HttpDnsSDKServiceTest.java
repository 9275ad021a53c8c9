/*
 * Drives the HTTP DNS SDK end to end under Robolectric against an HttpDnsStandIn server, which
 * HttpDnsTestHost starts before each test and which is stopped after it. One test goes through the
 * static HttpDnsSDKService facade and counts the lookup and config queries the server records. The
 * other two build a DnsRouter directly, wait on HttpDnsTestHost.awaitReady, and check the failure
 * codes handed to callbacks and the events given to a collector. The server's query lists are the
 * shared state: a test reads their size before and after a call to tell how many requests that
 * call caused.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vivo.httpdns.dispatch.DnsRouter;
import com.vivo.httpdns.dispatch.HttpDnsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.httpdns.HttpDnsStandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsSDKServiceTest {

    /**
     * Assigned in startServers before each test and stopped in stopServers after it; every query
     * count in the tests is read from it.
     */
    private HttpDnsStandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = HttpDnsTestHost.startServers("{\"\":0}");
    }

    @After
    public void stopServers() {
        // JUnit runs this even when a test fails, so no server from one test is left running into
        // the next.
        standIn.stop();
    }

    @Test
    public void facadeStartsTheSdkAndEachLookupRunsTheChainToTheServer() throws Exception {
        // init returns true even with null options; the loop below then waits for its background
        // work to reach the server.
        assertTrue(HttpDnsSDKService.init(HttpDnsTestHost.hostContext(), null));
        // as the ad SDK calls it: before the init task has run there is no answer and no request
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 50 ms for up to 10 s until the server has a lookup. Each pass asserts that
        // the facade still gives a non-null array before the SDK is ready, so a null during
        // start-up fails the test.
        while (standIn.lookupQueries().isEmpty() && System.currentTimeMillis() < deadline) {
            assertNotNull(HttpDnsSDKService.getIpsByHostSync("", "localhost"));
            Thread.sleep(50);
        }
        assertFalse("the lookup never reached the server", standIn.lookupQueries().isEmpty());

        // Uses the same host twice and one that can't resolve. Each call must cost exactly two
        // server queries, so the second localhost is not answered without asking, and the
        // unresolvable host still gets its retry.
        for (String host : new String[]{"localhost", "no-such-host.invalid", "localhost"}) {
            // Taken before the call, so the difference afterwards is what this one lookup caused.
            int asked = standIn.lookupQueries().size();
            String[] ips = HttpDnsSDKService.getIpsByHostSync("", host);
            assertNotNull(ips);
            // the server is asked, and once more by the retry step (no answer carried IPs)
            assertEquals(asked + 2, standIn.lookupQueries().size());
        }
        // Only checks that a config query happened at all, not how many.
        assertFalse("the config was never fetched", standIn.configQueries().isEmpty());
    }

    @Test
    public void asyncLookupsHandTheServersCodeAndTheMetricsOn() throws Exception {
        // Written from the collector's callback, which may run off the test thread, so both the
        // writes and the final read lock on the list.
        final List<String> events = new ArrayList<>();
        BaseCollector collector = new BaseCollector() {
            @Override
            public void init(android.content.Context context) {
            }

            @Override
            public void onEvent(String data) {
                synchronized (events) {
                    events.add(data);
                }
            }
        };
        DnsRouter router = new DnsRouter();
        // The collector goes in through ConfigOptions, so events from this router reach the list
        // above.
        assertTrue(router.init(HttpDnsTestHost.hostContext(), new ConfigOptions.Builder().setCollector(collector).build()));
        HttpDnsTestHost.awaitReady(router);

        // MIN_VALUE marks that failed was never called: a succeed callback leaves a value that no
        // code in the assertion matches.
        final int[] code = {Integer.MIN_VALUE};
        final CountDownLatch done = new CountDownLatch(1);
        router.resolveWithCallback("", "no-such-host.invalid", new DnsCallback<DnsResult>() {
            @Override
            public void succeed(DnsResult result) {
                done.countDown();
            }

            @Override
            public void failed(int failure, String msg) {
                code[0] = failure;
                done.countDown();
            }
        });
        // Either callback releases the latch, so a success would pass this wait and fail only at
        // the code check.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // the stand-in answers 400 to a lookup whose query names no host
        assertEquals(400, code[0]);

        // Failure comes from HttpDnsTestHost; its await returns the code passed to failed, and 5
        // is expected for localhost here.
        HttpDnsTestHost.Failure empty = new HttpDnsTestHost.Failure();
        router.resolveAsync("", "localhost", empty);
        assertEquals(5, empty.await());
        // Two lookups were made and two events are expected; only the first is checked to be
        // non-null.
        synchronized (events) {
            assertEquals(2, events.size());
            assertNotNull(events.get(0));
        }
    }

    @Test
    public void rejectedHostsFailWithTheirCodes() throws Exception {
        HttpDnsTestHost.Failure notReady = new HttpDnsTestHost.Failure();
        // A router that was never given init fails with code 0 rather than hanging or throwing.
        new DnsRouter().resolveAsync("", "localhost", notReady);
        assertEquals(0, notReady.await());
        // This only checks that preload on a manager that hasn't started returns without throwing.
        new HttpDnsManager().preload("localhost"); // not started: nothing to preload with

        DnsRouter router = new DnsRouter();
        router.init(HttpDnsTestHost.hostContext(), null);
        HttpDnsTestHost.awaitReady(router);
        // Only hosts starting with "degraded" are affected, so the localhost lookup later in the
        // test is not degraded by this filter.
        router.setDegradationFilter("", new DegradationFilter() {
            @Override
            public boolean shouldDegradeHttpDNS(String host) {
                return host.startsWith("degraded");
            }
        });
        // The baseline is taken after init, so queries made during start-up don't count against
        // the final check.
        int asked = standIn.lookupQueries().size();

        HttpDnsTestHost.Failure invalid = new HttpDnsTestHost.Failure();
        // Rejected with 3; the final count check shows that it never became a server query.
        router.resolveAsync("", "bad_host!", invalid);
        assertEquals(3, invalid.await());

        HttpDnsTestHost.Failure degraded = new HttpDnsTestHost.Failure();
        router.resolveAsync("", "degraded.example.com", degraded);
        assertEquals(4, degraded.await());

        // a host off the white-list may go back to the source only when the flags allow it (2)
        HttpDnsTestHost.Failure notAllowed = new HttpDnsTestHost.Failure();
        router.resolveAsyncByType("", "localhost", 4, notAllowed);
        assertEquals(7, notAllowed.await());

        // The synchronous path rejects the same host with an empty array, not null.
        assertEquals(0, router.resolveIps("", "bad_host!").length);
        assertEquals("no rejected host reaches the server", asked, standIn.lookupQueries().size());
    }
}
