/*
 * Callback with a single no-argument notification when the default network changes.
 */
package com.vivo.httpdns.network;

/**
 * Told when the default network comes or goes.
 */
public interface NetworkChangeCallback {

    void onNetworkChanged();
}
