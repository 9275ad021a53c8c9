/*
 * Runs a DNS call in one of two ways: synchronously through execute, or on the client's executor
 * through enqueue. Both paths call the subclass's doRequest and then report completion back to the
 * DnsOptions client, through finishRequest or finishTask. The constructor captures the client,
 * connection, config, TLS settings and listener, and the getters expose them to interceptors
 * through the DnsCall interface. The cache reference is taken from the client once, at
 * construction.
 */
package com.vivo.httpdns.chain;

import androidx.annotation.NonNull;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.AsyncTask;
import com.vivo.httpdns.dispatch.DnsOptions;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.RequestListener;
import com.vivo.httpdns.callback.RequestCallback;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.text.decode.StringDecoder;

public abstract class AbstractRequest<T> implements DnsCall<T> {
    public final DnsOptions client;
    public final HttpRequest connection;
    public Config config;
    private DnsCache taskQueue;
    private SSLSocketFactory sslFactory;
    private HostnameVerifier hostnameVerifier;
    private RequestListener<T> callback;

    public AbstractRequest(@NonNull DnsOptions client,
                           @NonNull HttpRequest connection,
                           @NonNull Config config,
                           SSLSocketFactory sslFactory,
                           HostnameVerifier hostnameVerifier,
                           RequestListener<T> callback) {
        this.client = client;
        this.connection = connection;
        this.config = config;
        this.sslFactory = sslFactory;
        this.hostnameVerifier = hostnameVerifier;
        this.taskQueue = client.getCache();
        this.callback = callback;
    }

    public void enqueue(RequestCallback<T> resultCallback) {
        client.submit(new AsyncCall(resultCallback));
    }

    @Override
    public SSLSocketFactory getSslSocketFactory() {
        return sslFactory;
    }

    @Override
    public RequestListener<T> getCallback() {
        return callback;
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public HttpRequest getConnection() {
        return connection;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * Runs doRequest on the calling thread. finishRequest is reached only when doRequest returns
     * normally, because an IOException propagates straight out of this method.
     */
    public T execute() throws IOException {
        T result = doRequest();
        client.finishRequest(this);
        return result;
    }

    @Override
    public DnsCache getTaskQueue() {
        return taskQueue;
    }

    public abstract T doRequest() throws IOException;

    /**
     * Wraps this request so the client's executor can run it. The result goes to resultCallback
     * instead of being returned.
     */
    public final class AsyncCall extends AsyncTask {

        private final RequestCallback<T> resultCallback;

        public AsyncCall(RequestCallback<T> resultCallback) {
            super(StringDecoder.decodeString(new byte[]{}, 152), new Object[]{""});
            this.resultCallback = resultCallback;
        }

        @Override
        public void run() {
            try {
                T response = doRequest();
                resultCallback.succeed(response);
            } catch (IOException e) {
                // An IOException is reported as code 500 with the exception text. For one run,
                // either succeed or failed is called, never both.
                resultCallback.failed(500, e.toString());
            }
            // Runs after either callback so the client can release this task.
            client.finishTask(this);
        }
    }
}
