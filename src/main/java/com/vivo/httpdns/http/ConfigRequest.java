/*
 * The request's host is empty and getHost returns the current server instead, so messages and URLs
 * name the config server. buildRequestParams builds the parameters again on every call.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.RequestParams;

import java.util.Collections;
import java.util.Map;

/**
 * A fetch of the remote config from the server the {@code httpdns.config.server} setting names
 * (host:port), then from the back-up servers the last config named.
 */
public class ConfigRequest extends HttpRequest {

    public static final String SERVER_SETTING = "httpdns.config.server";

    private final RequestParams requestParams;

    public ConfigRequest(Config config, RequestParams requestParams) {
        super("", config);
        this.requestParams = requestParams;
        // System.getProperty gives null when the setting is unset; addServers skips it, leaving
        // only the back-up servers.
        addServers(Collections.singletonList(System.getProperty(SERVER_SETTING)));
        addServers(config.getBackDomains());
    }

    @Override
    public String getHost() {
        return getServerAddress();
    }

    @Override
    public Map<String, String> getParams() {
        return requestParams.buildRequestParams();
    }
}
