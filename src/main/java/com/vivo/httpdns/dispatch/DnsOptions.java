/*
 * Services the manager gives to requests and the cache. Implementers supply the nine abstract
 * methods, and each default method forwards to one of them under another name.
 */
package com.vivo.httpdns.dispatch;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.chain.AbstractRequest;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.HttpRequester;
import com.vivo.httpdns.info.ProcessInfoHelper;

/**
 * What a request and the cache need from the manager that runs them.
 */
public interface DnsOptions {

    ConfigManager getConfigManager();

    BaseCollector getCollector();

    ProcessInfoHelper getNetInfo();

    DnsCache getCacheStore();

    HttpRequester getHttpRequester();

    void enqueue(AsyncTask task);

    void onTaskFinished(AsyncTask task);

    void onEvent(AbstractRequest request);

    void preload(String host);

    default DnsCache getCache() {
        return getCacheStore();
    }

    /**
     * submit forwards to enqueue and finishTask to onTaskFinished, so overriding enqueue or
     * onTaskFinished also changes what these aliases do.
     */
    default void submit(AsyncTask task) {
        enqueue(task);
    }

    default void finishRequest(AbstractRequest request) {
        onEvent(request);
    }

    default void finishTask(AsyncTask task) {
        onTaskFinished(task);
    }

    default ProcessInfoHelper getProcessInfo() {
        return getNetInfo();
    }

    default ConfigManager getConfigProvider() {
        return getConfigManager();
    }
}
