/*
 * Receives the config used by each synchronous or asynchronous resolve; the deprecated default
 * method passes its config, together with this instance, to RequestIpsDefaults.
 */
package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

import app.httpdns.api.RequestIpsDefaults;

/**
 * Test hook: told of the config each resolve runs with (kept only while self-logging is on).
 */
public interface ApiInterface {

    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);

    @Deprecated
    default void doRequstIpsByHostAsyc(Config config) {
        RequestIpsDefaults.$default$doRequstIpsByHostAsyc(this, config);
    }
}
