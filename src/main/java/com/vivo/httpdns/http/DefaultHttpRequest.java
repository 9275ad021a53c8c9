/*
 * Adds to the base request a batch flag, the caller's IP list, an http-only mode, one retry and
 * extra parameters. getParams merges the common parameters, the request's own parameters and the
 * extras into a new map on every call.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.RequestParams;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A lookup of one host (or a batch with the IPs the caller holds) at the http-dns servers that
 * the config names, then at the one the {@code httpdns.server} setting names (host:port).
 */
public class DefaultHttpRequest extends HttpRequest {

    public static final String SERVER_SETTING = "httpdns.server";

    private final RequestParams requestParams;
    private final Map<String, String> extraParams = new HashMap<>();
    private boolean batch;
    private String[] ipList;
    private boolean httpOnly;
    /**
     * One retry: consumeRetry takes it to 0 and hasRetriesLeft turns false; further calls make it
     * negative and the answer stays false.
     */
    private int retriesLeft = 1;

    public DefaultHttpRequest(String host, Config config, RequestParams requestParams) {
        super(host, config);
        this.requestParams = requestParams;
        // The server list is picked once here by isSecure(); later setters such as setHttpOnly
        // don't pick it again.
        addServers(Arrays.asList(config.getServerIps(isSecure())));
        addServers(Collections.singletonList(System.getProperty(SERVER_SETTING)));
    }

    public void setBatch(boolean batch) {
        this.batch = batch;
    }

    public void setIpList(String[] ipList) {
        this.ipList = ipList;
    }

    @Override
    public String[] getIps() {
        // Null until setIpList runs, as in the base class.
        return ipList;
    }

    public void setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }

    public void setParam(String key, String value) {
        extraParams.put(key, value);
    }

    @Override
    public int getMode() {
        return httpOnly ? 1 : 0;
    }

    @Override
    public boolean hasExtraFlag() {
        return batch;
    }

    public boolean hasRetriesLeft() {
        return retriesLeft > 0;
    }

    public void consumeRetry() {
        retriesLeft--;
    }

    public String getServer() {
        return getServerAddress();
    }

    public String getTag() {
        return host;
    }

    @Override
    public Map<String, String> getParams() {
        // Copied into a new HashMap, so adding the request's own parameters and the extras doesn't
        // touch the common map. putAll lets the request's own keys replace common keys of the same
        // name.
        Map<String, String> params = new HashMap<>(requestParams.getCommonParams());
        params.putAll(requestParams.getRequestParams(this));
        for (Map.Entry<String, String> param : extraParams.entrySet()) {
            requestParams.addParam(params, param.getKey(), param.getValue());
        }
        return params;
    }
}
