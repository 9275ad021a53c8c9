/*
 * Shared setup for the http-dns tests. startServers writes the config answer to a temporary file,
 * starts HttpDnsStandIn on it, and sends the SDK's lookup and config requests to its addresses
 * through system properties and a default TLS socket factory. hostContext supplies the Context the
 * SDK is started with. awaitReady and Failure let a test wait for the results of asynchronous
 * resolves.
 */
package com.vivo.httpdns;

import android.content.Context;
import android.content.ContextWrapper;

import com.vivo.httpdns.dispatch.DnsService;
import com.vivo.httpdns.http.ConfigRequest;
import com.vivo.httpdns.http.DefaultHttpRequest;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import server.httpdns.HttpDnsStandIn;

/**
 * What the http-dns tests share: the stand-in servers reached through the SDK's settings, and the host
 * app context the SDK is started for.
 */
public final class HttpDnsTestHost {

    /**
     * Holds only static helpers, so it has no instances.
     */
    private HttpDnsTestHost() {
    }

    /**
     * Starts the stand-in servers (the config server answers configJson) and points the SDK at them.
     */
    public static HttpDnsStandIn startServers(String configJson) throws Exception {
        // The config answer is passed as a file because HttpDnsStandIn.start takes a File.
        File config = File.createTempFile("httpdns-config", ".json");
        config.deleteOnExit();
        Files.write(config.toPath(), configJson.getBytes(StandardCharsets.UTF_8));
        HttpDnsStandIn standIn = HttpDnsStandIn.start(config);
        // System properties are process-wide, so any SDK instance created later in the same JVM
        // uses these addresses until a test sets them again, as ConfigManagerTest does.
        System.setProperty(DefaultHttpRequest.SERVER_SETTING, standIn.lookupAddress());
        System.setProperty(ConfigRequest.SERVER_SETTING, standIn.configAddress());
        // Also process-wide: every later HttpsURLConnection goes through the socket factory
        // standIn provides for its servers.
        HttpsURLConnection.setDefaultSSLSocketFactory(standIn.clientSocketFactory());
        return standIn;
    }

    /**
     * The host app's context. Its package name is empty: with the hidden separator decoded to "",
     * HttpDnsLogger.init (HttpDnsManager.init:101) throws on any other package name.
     */
    static Context hostContext() {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "";
            }

            @Override
            public Context getApplicationContext() {
                // Returning the wrapper itself keeps the overridden package name when the SDK asks
                // for the application context.
                return this;
            }
        };
    }

    /**
     * Waits until the service's init task has made it ready: before that, a resolve fails with 0.
     */
    static void awaitReady(DnsService service) throws InterruptedException {
        // Tries up to 100 times, 50 ms apart, which is about 5 seconds plus each resolve's own
        // wait.
        for (int i = 0; i < 100; i++) {
            Failure failure = new Failure();
            // "not a host" is not a valid host; only whether the answer's code differs from 0
            // matters.
            service.resolveAsync("", "not a host", failure);
            // A success leaves the code at Integer.MIN_VALUE, which also counts as ready.
            if (failure.await() != 0) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the SDK did not get ready");
    }

    /**
     * A callback that keeps what it was told.
     */
    static class Failure implements Callback {
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Starts at Integer.MIN_VALUE, a value no failure reports, so it shows whether failed was
         * ever called.
         */
        volatile int code = Integer.MIN_VALUE;
        /**
         * Holds the addresses passed to succeed, and stays null after a failure.
         */
        volatile String[] ips;

        @Override
        public void succeed(String[] ips) {
            this.ips = ips;
            done.countDown();
        }

        @Override
        public void failed(int code, String msg) {
            this.code = code;
            done.countDown();
        }

        int await() throws InterruptedException {
            // Waits at most 10 seconds for either callback, then fails the test.
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("no answer");
            }
            return code;
        }
    }
}
