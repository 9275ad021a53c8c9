// Stand-in for the game's own server (outside this app: cash-out, invite, pvp, rank, CD key, user info,
// config), run on this machine's loopback address. Its base URL, ending in "/", goes into the setting
// "game.server.url" that app.analytics2.AdManager2 reads; each call posts a JSON object of its fields to
// the base URL plus the call's path.
// - POST /<path>: 200 with {"code":0,"path":"<path>","data":<the fields it was sent>}, so the game's reply
//   carries what the player put in back (a body that is not a JSON object comes back as text).
package server.game;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import server.analytics.AnalyticsServerStandIn;

public class GameServerStandIn {
    public static final String SETTING = "game.server.url";

    private final HttpServer server;

    private GameServerStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts a server and points the setting at it: its base URL, ending in "/". */
    public static GameServerStandIn start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", GameServerStandIn::answerCall);
        server.start();
        System.setProperty(SETTING, "http://localhost:" + server.getAddress().getPort() + "/");
        return new GameServerStandIn(server);
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(SETTING);
    }

    private static void answerCall(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            answer = new JSONObject().put("code", 0).put("path", path).put("data", new JSONObject(body)).toString();
        } catch (JSONException e) { // not a JSON object: the text as it came
            answer = "{\"code\":0,\"path\":" + JSONObject.quote(path) + ",\"data\":" + JSONObject.quote(body) + "}";
        }
        AnalyticsServerStandIn.answer(exchange, 200, answer);
    }
}
