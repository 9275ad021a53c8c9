/*
 * Runs a JDK HttpServer on a free localhost port for each test. Its handler records every request
 * as its method plus body in posted, and answers a fixed JSON with the status the test sets.
 * LogUploader gets a plain OkHttpClient and the server's URL, and is checked for one POST on
 * success and three on a 500 answer. HttpClientManager.getAsync is checked for the body, and for
 * an empty body both when the response is cut short and when the server is gone.
 */
package app.net.signed;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.lib.core.common.net.HttpClientManager;
import app.lib.core.common.net.HttpResponse;

/** The log upload and the app's GET client, against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    private HttpServer server;
    /**
     * Synchronized because the server's handler threads add to the list while the test thread
     * reads it.
     */
    private final List<String> posted = Collections.synchronizedList(new ArrayList<String>());
    /**
     * volatile so that the handler thread sees a status or cut-short flag set by the test after
     * the server has started.
     */
    private volatile int status = 200;
    private volatile boolean cutShort;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back through getAddress().
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Copies the whole request body; read returns -1 at its end.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            posted.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
            byte[] answer = "{\"city\":\"x\"}".getBytes(StandardCharsets.UTF_8);
            // With cutShort the declared length exceeds what is written by 100 bytes: the 12-byte
            // answer is announced as 112. The client therefore sees the connection close in the
            // middle of the body.
            exchange.sendResponseHeaders(status, cutShort ? answer.length + 100 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/log";
    }

    /**
     * Sets the client and URL fields directly, so the upload goes to this server's /log path.
     */
    private LogUploader uploader() {
        LogUploader uploader = new LogUploader();
        uploader.client = new OkHttpClient();
        uploader.url = url();
        return uploader;
    }

    @Test
    public void postsTheLogOnceWhenTheServerTakesIt() {
        uploader().upload("{\"event\":1}");
        // posted holds the method and body of every request, so one entry shows a single POST with
        // the body unchanged.
        assertEquals(List.of("POST {\"event\":1}"), posted);
    }

    @Test
    public void triesThreeTimesWhileTheServerRefuses() {
        status = 500;
        uploader().upload("{}");
        // Every try gets a 500, so three entries mean LogUploader stops after its third try.
        assertEquals(3, posted.size());
    }

    /** A GET through the app's client: the answer its listener got within 10 s, or null. */
    private HttpResponse get() throws InterruptedException {
        AtomicReference<HttpResponse> answer = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The listener may run on another thread. The latch lets this thread wait for it, and the
        // AtomicReference carries the response back.
        HttpClientManager.getInstance().getAsync(url(), null, response -> {
            answer.set(response);
            done.countDown();
        }, "t");
        done.await(10, TimeUnit.SECONDS);
        return answer.get();
    }

    @Test
    public void getAsyncHandsTheAnswerOrAFailureToTheListener() throws Exception {
        assertEquals("{\"city\":\"x\"}", get().getBody());

        // the headers come, then the connection closes before the whole body
        cutShort = true;
        assertEquals("", get().getBody());

        // With the server stopped the connection fails, yet the listener still gets a response,
        // and its body is empty.
        server.stop(0);
        assertEquals("", get().getBody());
    }
}
