/*
 * Owns one Config and refreshes it in the background. sync claims the syncing flag and submits a
 * task to the owner; the task runs fetch, then clears the flag and reports the task finished.
 * fetch resets the config's sync state, builds a ConfigRequest from the current back-up servers
 * and request parameters, and runs it through a two-step interceptor chain. init must run before
 * start or sync, because params is set only there and the request reads it.
 */
package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.chain.AbstractRequest;
import com.vivo.httpdns.config.update.ConfigLoader;
import com.vivo.httpdns.config.update.ConfigRetryHandler;
import com.vivo.httpdns.dispatch.AsyncTask;
import com.vivo.httpdns.dispatch.HttpDnsManager;
import com.vivo.httpdns.http.ConfigRequest;
import com.vivo.httpdns.interceptor.ChainExecutor;
import com.vivo.httpdns.interceptor.Interceptor;
import com.vivo.httpdns.params.RequestParams;
import com.vivo.httpdns.params.RequestParamProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

/**
 * Keeps the SDK's config and fetches it from the config server when it is due, on the manager's pool:
 * the fetch runs through a retry step (next server on failure) and the loading step.
 */
public class ConfigManager {

    private final HttpDnsManager owner;
    private final Config config = new Config();
    /**
     * Keeps fetches from overlapping: compareAndSet lets one sync through, and the task's finally
     * block clears the flag even when fetch throws.
     */
    private final AtomicBoolean syncing = new AtomicBoolean(false);
    private RequestParams params;

    public ConfigManager(HttpDnsManager owner) {
        this.owner = owner;
    }

    public void init(Context context, String appId) {
        params = new RequestParamProvider(context, appId, config);
    }

    public Config getConfig() {
        return config;
    }

    /**
     * @return true when no fetch runs and the config is older than its expire time
     */
    public boolean isSyncNeeded() {
        // Example: with an expire time of 300 seconds and an update 400000 ms ago, 400000 >
        // 300000, so a sync is due. While a sync runs the answer is false whatever the times are.
        return !syncing.get()
                && System.currentTimeMillis() - config.getUpdateTime() > config.getExpireTime() * 1000L;
    }

    public void start() {
        sync();
    }

    public void sync() {
        if (!syncing.compareAndSet(false, true)) {
            return;
        }
        owner.submit(new AsyncTask("", new Object[0]) {
            @Override
            public void execute() {
                try {
                    fetch();
                } finally {
                    syncing.set(false);
                    owner.finishTask(this);
                }
            }
        });
    }

    private void fetch() {
        config.beginSync();
        // A new request for each fetch, so the back-up servers it tries come from the config as it
        // stands at that moment.
        ConfigRequest request = new ConfigRequest(config, params);
        try {
            new ConfigCall(request).execute();
        } catch (IOException e) {
            // the retry step has logged it; the config stays as it was
        }
    }

    private class ConfigCall extends AbstractRequest<Config> {

        ConfigCall(ConfigRequest request) {
            super(owner, request, ConfigManager.this.config, HttpsURLConnection.getDefaultSSLSocketFactory(),
                    HttpsURLConnection.getDefaultHostnameVerifier(), null);
        }

        @Override
        public Config doRequest() throws IOException {
            List<Interceptor<Config>> interceptors = new ArrayList<>();
            interceptors.add(new ConfigRetryHandler());
            interceptors.add(new ConfigLoader());
            // The chain starts at index 0, so the retry step runs before the loading step.
            return new ChainExecutor<>(interceptors, 0, this).proceed();
        }
    }
}
