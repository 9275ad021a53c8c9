/*
 * Passes each resolve's metrics on to a subclass. The three-argument init ignores config and
 * params by default and calls init(Context), so a subclass that needs them overrides that form.
 * dealEvent turns a session into JSON text and hands it to onEvent.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.collector.DnsSession;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.RequestParams;

/**
 * Receives the metrics of each resolve (one session of the tracked interceptors).
 */
public abstract class BaseCollector {

    public void init(Context context, Config config, RequestParams params) {
        init(context);
    }

    public abstract void init(Context context);

    public void dealEvent(DnsSession session) {
        onEvent(session.toJson());
    }

    public abstract void onEvent(String data);
}
