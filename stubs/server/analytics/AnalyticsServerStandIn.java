// Stand-in for the app's analytics server (outside this app), run on this machine's loopback address.
// Its base URL goes into the setting "analytics.server.url" that app.analytics.RemoteConfig reads.
// - GET /config: the config it was given ({"version":1} until then).
// - POST /events: a JSON array of {"name", "params"}; each event is kept in `events` and the answer is
//   200, or 500 while `failuresLeft` is above 0 (each such answer takes one off).
package server.analytics;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsServerStandIn {
    public static final String SETTING = "analytics.server.url";

    private final HttpServer server;
    /** The events taken, in order. */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    /** How many uploads were posted, taken or not. */
    public final AtomicInteger uploads = new AtomicInteger();
    public final AtomicInteger failuresLeft = new AtomicInteger();
    public volatile String config = "{\"version\":1}";

    private AnalyticsServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> answer(exchange, 200, config));
        server.createContext("/events", this::takeEvents);
        server.start();
    }

    /** Starts a server and points the setting at it. */
    public static AnalyticsServerStandIn start() throws IOException {
        AnalyticsServerStandIn standIn = new AnalyticsServerStandIn();
        System.setProperty(SETTING, standIn.baseUrl());
        return standIn;
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(SETTING);
    }

    /** The names of the events taken, in order. */
    public List<String> names() {
        List<String> names = new CopyOnWriteArrayList<>();
        for (JSONObject event : events) {
            names.add(event.optString("name"));
        }
        return names;
    }

    private void takeEvents(HttpExchange exchange) throws IOException {
        uploads.incrementAndGet();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (failuresLeft.getAndUpdate(n -> n > 0 ? n - 1 : 0) > 0) {
            answer(exchange, 500, "{}");
            return;
        }
        try {
            JSONArray batch = new JSONArray(body);
            for (int i = 0; i < batch.length(); i++) {
                events.add(batch.getJSONObject(i));
            }
            answer(exchange, 200, "{}");
        } catch (JSONException e) {
            answer(exchange, 400, "{}");
        }
    }

    /** Answers with that status and JSON body. */
    public static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
