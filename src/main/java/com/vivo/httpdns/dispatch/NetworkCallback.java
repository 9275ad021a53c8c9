/*
 * Reads the owner from the init task on each change, so the context and options it passes are the
 * owner's current ones. The options' sensitive flag decides whether identifying network details
 * are read.
 */
package com.vivo.httpdns.dispatch;

import com.vivo.httpdns.info.NetworkUtil;
import com.vivo.httpdns.network.NetworkChangeCallback;

/**
 * On a network change, refreshes the network detail that starts every cache key, so that
 * each network keeps its own answers.
 */
public class NetworkCallback implements NetworkChangeCallback {

    private final InitTask initTask;

    public NetworkCallback(InitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public void onNetworkChanged() {
        HttpDnsManager owner = initTask.getOwner();
        NetworkUtil.refreshNetworkDetail(owner.getContext(), owner.getOptions().isSensitiveEnabled());
    }
}
