/*
 * Runs the pay module's order check against a local HTTP server. SessionManager keeps paid order
 * numbers in preferences and their items in a list. DelayedConsumeTask asks the server about one
 * order and drops it on a 200. PaySdk's pause followed by resume asks about every kept order and
 * reports each answer to SessionManager's listeners. The server's URL reaches the code through the
 * system property SessionManager.SERVER_PROPERTY, which must be set before the checks run and is
 * cleared after each test.
 */
package com.o.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import app.http.model.Header;
import app.http.model.RequestData;
import app.http.model.Response2;
import app.pay.order.PaySdk;
import app.pay.order.SessionManager;

/** A paid order is kept until the game's order server holds it; kept orders are asked about again when the game comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.o.pay.consume")
public class ConsumeCheckTest {
    /**
     * Created per test by startServer, which is why stop() checks for null.
     */
    private HttpServer server;
    /**
     * Order numbers the server was asked about. The handler runs on the server's threads, so every
     * access is synchronized on the list.
     */
    private final List<String> asked = new ArrayList<>();

    /** A stand-in order server on this machine: it holds the orders named "shipped-*". */
    private void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress() to build
        // the property.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/orders", exchange -> {
            // The order number is whatever follows orderNo= in the query, e.g. "orderNo=open-2"
            // gives "open-2".
            String orderNo = exchange.getRequestURI().getQuery().replace("orderNo=", "");
            synchronized (asked) {
                asked.add(orderNo);
            }
            // Orders starting with "shipped-" get 200 and all others 404; the length -1 sends the
            // headers with no body.
            exchange.sendResponseHeaders(orderNo.startsWith("shipped-") ? 200 : 404, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(SessionManager.SERVER_PROPERTY,
                "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/orders");
    }

    @After
    public void stop() {
        System.clearProperty(SessionManager.SERVER_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Polls up to 100 times at 20 ms, about two seconds. It returns without failing when time runs
     * out, so the asserts after it decide the result.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void theConsumeCheckDropsAnOrderOnlyOnceTheServerHoldsIt() throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        PaySdk.sharedInstance().init(app);
        SessionManager sessions = SessionManager.getInstance();
        // Keeps two orders plus an item for shipped-1 with value trans-1, so the test can see the
        // item removed along with its order.
        sessions.appendToPrefs("", "shipped-1");
        sessions.appendToPrefs("", "open-2");
        sessions.addItem("", new Header.HeaderBuilder().setName("shipped-1").setValue("trans-1").build());

        // PayAgentBase schedules this check for a paid order; its two lists have hidden names ("" here), so the
        // order it keeps is found kept at once and dropped before the check: the check is run as scheduled
        new DelayedConsumeTask(null, "shipped-1").run();
        new DelayedConsumeTask(null, "open-2").run();
        waitFor(() -> !sessions.prefsContains("", "shipped-1"));
        // An extra pause gives the open-2 check, which has no condition to wait on, time to get
        // its 404 before the order is asserted still kept.
        Thread.sleep(100);

        assertFalse(sessions.prefsContains("", "shipped-1"));
        assertEquals("its item goes with it", null, sessions.findItem("", "shipped-1"));
        assertTrue("the server doesn't hold it: still kept", sessions.prefsContains("", "open-2"));
    }

    @Test
    public void keptOrdersAreAskedAboutWhenTheGameIsBackInFront() throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        PaySdk sdk = PaySdk.sharedInstance();
        sdk.init(app);
        SessionManager.getInstance().appendToPrefs("", "open-3");
        final List<Integer> answers = new ArrayList<>();
        // The listener runs off the test thread, so the answers list is guarded like asked.
        SessionManager.getInstance().addListener((Response2 response, RequestData request) -> {
            synchronized (answers) {
                answers.add(response.getStatusCode());
            }
        });

        // A resume that follows a pause, as when the game comes back in front, starts the check of
        // kept orders.
        sdk.activityOnPause(null);
        sdk.activityOnResume(null);
        waitFor(() -> !answers.isEmpty());

        synchronized (answers) {
            // open-3 doesn't start with "shipped-", so the server answers 404, and the asked list
            // shows the order was queried.
            assertTrue(answers.contains(404));
        }
        synchronized (asked) {
            assertTrue(asked.contains("open-3"));
        }
    }
}
