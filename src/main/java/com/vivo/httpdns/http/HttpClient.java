/*
 * Builds the URL from the request's current server and parameters, applies TLS settings and
 * timeouts, and reads the body as UTF-8 text. A missing server or a policy refusal is thrown as
 * HttpException before any connection opens. An I/O failure comes back instead as a DnsQueryResult
 * that carries the exception, so callers must handle two failure paths.
 */
package com.vivo.httpdns.http;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.info.RequestPolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends one request to its current server and reads the answer.
 */
public class HttpClient {

    private final HttpRequest request;
    private final Config config;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpClient(HttpRequest request, Config config, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    /**
     * @throws HttpException when the request can't be made (no server, or the policy refuses it)
     */
    public DnsQueryResult execute() throws HttpException {
        if (TextUtils.isEmpty(request.getServerAddress())) {
            throw new HttpException("no server for " + request.getHost());
        }
        // getParams is built for the policy check and again inside getRequestUrl, so it runs twice
        // for each execute.
        if (!RequestPolicy.isRequestAllowed(request, request.getParams(), config)) {
            throw new HttpException("request refused by policy: " + request.getHost());
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getRequestUrl()).openConnection();
            if (connection instanceof HttpsURLConnection) {
                // A null factory or verifier leaves the connection's default in place.
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            // getTimeout is in seconds; the default of 5 gives 5000 ms for both connecting and
            // reading.
            connection.setConnectTimeout(request.getTimeout() * 1000);
            connection.setReadTimeout(request.getTimeout() * 1000);
            int status = connection.getResponseCode();
            // For statuses of 400 and above the body is in the error stream, which may be null;
            // read turns null into "".
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new DnsQueryResult(status, read(in), null);
        } catch (IOException e) {
            // Any IOException, whether from opening, getting the status or reading, becomes status
            // -1 with an empty body.
            return new DnsQueryResult(-1, "", new HttpException(e.toString(), e));
        } finally {
            if (connection != null) {
                // Runs on every path, including the error result.
                connection.disconnect();
            }
        }
    }

    /**
     * Reads all bytes in 4096-byte chunks and decodes them as UTF-8; the stream is closed even if
     * reading fails.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
