/*
 * Checks that TlsSniSocketFactory, built from a connection whose URL holds an IP address, puts the
 * connection's Host header into the TLS client hello as the server name. A plain ServerSocket on
 * loopback accepts the client thread's connection and reads the first bytes it sends. No handshake
 * is ever completed; the client only needs to get its hello out.
 */
package com.vivo.httpdns.http;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;

@RunWith(RobolectricTestRunner.class)
public class TlsSniSocketFactoryTest {

    @Test
    public void aConnectionToAnIpNamesTheRealHostInTheHandshake() throws Exception {
        // Port 0 with a backlog of 1 on loopback gives one free port for the single client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            final String ip = server.getInetAddress().getHostAddress();
            final int port = server.getLocalPort();
            // The URL uses the numeric address, so the name sent in the hello can come only from
            // the Host header.
            HttpsURLConnection connection = new Connection(new URL("https://" + ip + ":" + port + "/"));
            connection.setRequestProperty("Host", "api.example.com");
            final TlsSniSocketFactory factory = new TlsSniSocketFactory(connection);
            Thread client = new Thread(() -> {
                // Wraps an already connected plain socket; the final true asks for that socket to
                // be closed together with the TLS one.
                try (SSLSocket socket = (SSLSocket) factory.createSocket(new Socket(ip, port), ip, port, true)) {
                    socket.setSoTimeout(5000);
                    // The handshake runs on its own thread because it blocks until the server has
                    // read the hello.
                    socket.startHandshake();
                } catch (Exception e) {
                    // the server below only reads the client's hello
                }
            });
            client.start();

            // the client's hello names the server it wants (SNI) in clear
            String hello;
            try (Socket accepted = server.accept()) {
                accepted.setSoTimeout(5000);
                InputStream in = accepted.getInputStream();
                byte[] buffer = new byte[4096];
                // One read of up to 4096 bytes is taken to hold the client hello; n is -1 if
                // nothing arrived, hence Math.max.
                int n = in.read(buffer);
                // ISO-8859-1 maps every byte to one char, so the host name's ASCII bytes can be
                // found with contains.
                hello = new String(buffer, 0, Math.max(n, 0), StandardCharsets.ISO_8859_1);
            }
            // Waits up to 10 seconds for the client to give up once the server has closed its
            // socket.
            client.join(10000);
            assertTrue(hello.contains("api.example.com"));
        }
    }

    /**
     * A connection that keeps its Host header as Android's does (the JDK's own drops it).
     */
    private static class Connection extends HttpsURLConnection {
        Connection(URL url) {
            super(url);
        }

        @Override
        public String getCipherSuite() {
            // These members return null or do nothing; the factory is expected to read only the
            // URL and the request properties.
            return null;
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Certificate[] getServerCertificates() {
            return null;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public void connect() {
        }
    }
}
