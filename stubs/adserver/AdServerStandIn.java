// Stand-in for the ad service and its image CDN (outside this app), run on this machine's loopback address.
// Its base URL goes into the setting "ad.server.url" that AdConstants reads.
// - POST /ad/list: ads made from the request's own slot ("posId") and count ("count") form parameters,
//   as {"code":1,"data":[{"adId","material":{"title","imageUrls"}}, ...]}.
// - GET /cdn/<w>x<h>.png: a PNG of that size; any other /cdn/ path answers 404.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServerStandIn {
    private static final Pattern IMAGE = Pattern.compile("/cdn/(\\d+)x(\\d+)\\.png");

    private final HttpServer server;
    /** Every path asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private AdServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ad/", this::answerAds);
        server.createContext("/cdn/", this::answerImage);
        server.start();
    }

    /** Starts a server and points the setting "ad.server.url" at it. */
    public static AdServerStandIn start() throws IOException {
        AdServerStandIn standIn = new AdServerStandIn();
        System.setProperty("ad.server.url", standIn.baseUrl());
        return standIn;
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answerAds(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().getPath());
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String slot = form.getOrDefault("posId", "");
        int count;
        try {
            count = Integer.parseInt(form.getOrDefault("count", "1"));
        } catch (NumberFormatException e) {
            count = 1;
        }
        try {
            JSONArray ads = new JSONArray();
            for (int i = 0; i < count; i++) {
                ads.put(new JSONObject()
                        .put("adId", slot + "-" + i)
                        .put("material", new JSONObject()
                                .put("title", "ad " + i + " for " + slot)
                                .put("imageUrls", new JSONArray().put(baseUrl() + "/cdn/64x32.png"))));
            }
            send(exchange, 200, "application/json; charset=utf-8",
                    new JSONObject().put("code", 1).put("data", ads).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private void answerImage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Matcher m = IMAGE.matcher(path);
        if (!m.matches()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = new BufferedImage(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0x3366CC);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
