/*
 * Builds and wires the manager's collaborators on an executor thread after init. Each step reads
 * the config initialised first, and the requester, collector and cache receive the request params
 * built right after it. READY is set near the end, after the requester and cache exist and the
 * config manager has started, so resolve calls cannot reach them while they are null.
 */
package com.vivo.httpdns.dispatch;

import android.content.Context;

import app.text.decode.StringDecoder2;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.http.HttpRequester;
import com.vivo.httpdns.info.AppInfoUtil;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.network.NetworkChangeListener;
import com.vivo.httpdns.params.RequestParamProvider;

/**
 * 负责初始化HttpDns
 *
 */
public class InitTask extends AsyncTask {

    private final HttpDnsManager owner;
    private final Context context;

    public InitTask(HttpDnsManager owner, String name, Object[] params, Context context) {
        super(name, params);
        this.owner = owner;
        this.context = context;
    }

    HttpDnsManager getOwner() {
        return owner;
    }

    /**
     * Steps run in dependency order: the config initialises first, then the request params, the
     * requester that uses them, the collector, the network listener and the cache. Only after that
     * is the manager marked READY.
     */
    @Override
    public void execute() {
        owner.getConfigManager().init(owner.getContext(), owner.getAppId());
        owner.setHostCache(new RequestParamProvider(
                owner.getContext(), owner.getAppId(), owner.getConfigManager().getConfig()));
        owner.setHttpRequester(new HttpRequester(owner.getConfigManager().getConfig(), owner.getHostCache()));

        if (owner.getCollector() != null) {
            owner.getCollector().init(owner.getContext(), owner.getConfigManager().getConfig(), owner.getHostCache());
        }
        NetworkChangeListener networkChangeListener = new NetworkChangeListener(owner.getContext());
        networkChangeListener.registerNetworkListener(new NetworkCallback(this));
        owner.setCacheStore(new DnsCache(owner.getContext(), owner.getAppId(), owner));
        owner.getConfigManager().start();
        owner.setState(HttpDnsManager.State.READY);

        HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 106),
                StringDecoder2.decode(new byte[]{}, 90) + AppInfoUtil.getProcessNameOrDefault(context, owner.getAppId()));
    }

}
