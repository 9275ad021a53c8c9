/*
 * Wraps the platform's default TLS socket factory so that a connection opened to a numeric IP
 * still names the intended server in the handshake. Every connected createSocket overload opens a
 * plain TCP socket and layers TLS over it through the four-argument form. That form replaces the
 * given host with the connection's Host header whenever the header is set.
 */
package com.vivo.httpdns.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory for HTTPS to a resolved IP: the TLS handshake names (SNI) the real host,
 * which the caller sets as the connection's Host header, not the IP in the URL.
 */
public class TlsSniSocketFactory extends SSLSocketFactory {

    private final HttpsURLConnection connection;
    /**
     * Captured once when the factory is made; cipher-suite queries and the unconnected socket come
     * straight from it.
     */
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    /**
     * An absent or empty Host header falls back to the name passed in, so a connection without the
     * header behaves like the default factory.
     */
    private String peerHost(String host) {
        String peerHost = connection.getRequestProperty("Host");
        return peerHost == null || peerHost.isEmpty() ? host : peerHost;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose) throws IOException {
        // the layered socket stays connected to the IP; the name given here is what SNI sends
        return delegate.createSocket(plainSocket, peerHost(host), port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        // An unconnected socket straight from the delegate; the Host header is not applied on this
        // path.
        return delegate.createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // autoClose is true, so closing the TLS socket also closes the TCP socket made here.
        return createSocket(new Socket(host, port), host, port, true);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return createSocket(new Socket(host, port, localHost, localPort), host, port, true);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // With no Host header set, the textual IP from getHostAddress becomes the handshake name.
        return createSocket(new Socket(host, port), host.getHostAddress(), port, true);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return createSocket(new Socket(address, port, localAddress, localPort), address.getHostAddress(), port, true);
    }
}
