package server.httpdns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for the http-dns server and the config server the http-dns SDK asks (both HTTPS),
 * on 127.0.0.1 at free ports. The lookup server resolves the host names that the request's query
 * carries through this machine's resolver and answers their IPs comma-separated (400 when the
 * query names none, 404 when none resolves); the config server answers the content of a local file.
 * The certificate is made for 127.0.0.1 when the stand-in starts (JDK keytool).
 */
public final class HttpDnsStandIn {

    private static final char[] PASSWORD = "stand-in".toCharArray();

    private final HttpsServer lookupServer;
    private final HttpsServer configServer;
    private final SSLContext sslContext;
    private final List<String> lookupQueries = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> configQueries = Collections.synchronizedList(new ArrayList<String>());

    private HttpDnsStandIn(File configFile) throws Exception {
        sslContext = makeSslContext();
        lookupServer = newServer();
        lookupServer.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            lookupQueries.add(query == null ? "" : query);
            Set<String> names = namesIn(query);
            if (names.isEmpty()) {
                answer(exchange, 400, "no host name in the request");
                return;
            }
            Set<String> ips = new LinkedHashSet<>();
            for (String name : names) {
                try {
                    for (InetAddress address : InetAddress.getAllByName(name)) {
                        ips.add(address.getHostAddress());
                    }
                } catch (IOException e) {
                    // this name does not resolve here
                }
            }
            answer(exchange, ips.isEmpty() ? 404 : 200, String.join(",", ips));
        });
        configServer = newServer();
        configServer.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            configQueries.add(query == null ? "" : query);
            if (!configFile.isFile()) {
                answer(exchange, 404, "");
                return;
            }
            answer(exchange, 200, new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8));
        });
        lookupServer.start();
        configServer.start();
    }

    /**
     * Starts both servers; the config server answers the content of configFile.
     */
    public static HttpDnsStandIn start(File configFile) throws Exception {
        return new HttpDnsStandIn(configFile);
    }

    /**
     * @return host:port of the lookup server
     */
    public String lookupAddress() {
        return "127.0.0.1:" + lookupServer.getAddress().getPort();
    }

    /**
     * @return host:port of the config server
     */
    public String configAddress() {
        return "127.0.0.1:" + configServer.getAddress().getPort();
    }

    /**
     * @return a socket factory that trusts the stand-in's certificate
     */
    public SSLSocketFactory clientSocketFactory() {
        return sslContext.getSocketFactory();
    }

    public List<String> lookupQueries() {
        return new ArrayList<>(lookupQueries);
    }

    public List<String> configQueries() {
        return new ArrayList<>(configQueries);
    }

    public void stop() {
        lookupServer.stop(0);
        configServer.stop(0);
    }

    private HttpsServer newServer() throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        return server;
    }

    private static Set<String> namesIn(String query) {
        Set<String> names = new LinkedHashSet<>();
        if (query == null || query.isEmpty()) {
            return names;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String value = URLDecoder.decode(eq < 0 ? pair : pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (value.matches("[A-Za-z0-9.-]+") && value.matches(".*[A-Za-z].*")) {
                names.add(value);
            }
        }
        return names;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // An empty body is sent with length -1, which HttpExchange takes as a response with no
        // body.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static SSLContext makeSslContext() throws Exception {
        File dir = Files.createTempDirectory("httpdns-stand-in").toFile();
        File keyStoreFile = new File(dir, "stand-in.p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        keyStoreFile.delete();
        dir.delete();
        return context;
    }
}
