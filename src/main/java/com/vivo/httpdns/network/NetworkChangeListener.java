/*
 * Registers a one-time listener that refreshes NetworkUtil's network state and then notifies a
 * callback whenever connectivity changes. On Android M and later it uses a
 * ConnectivityManager.NetworkCallback, otherwise a BroadcastReceiver. Either way the state is also
 * refreshed once right before registering. Each mechanism is set up at most once per instance,
 * tracked by its field.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.vivo.httpdns.info.NetworkUtil;
import com.vivo.httpdns.log.HttpDnsLogger;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 监听网络变化
 */
public class NetworkChangeListener {

    private static final String tag = null;

    public Context context;

    private ConnectivityManager.NetworkCallback networkCallback;
    private BroadcastReceiver connectivityReceiver;

    public NetworkChangeListener(Context context) {
        this.context = context;
    }

    /**
     * 监听网络变化状态
     *
     * @param callback 网络变化回调
     * @return true: 注册成功
     */
    public boolean registerNetworkListener(final NetworkChangeCallback callback) {
        // Returns true only when this call registered something; a second call finds the field
        // already set and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (networkCallback == null) {
                try {
                    // The field is assigned before registration, so if registration throws it
                    // stays non-null and later calls skip straight to false.
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            NetworkUtil.refreshNetworkState(context);
                            callback.onNetworkChanged();
                        }

                        @Override
                        public void onLost(Network network) {
                            NetworkUtil.refreshNetworkState(context);
                            callback.onNetworkChanged();
                        }
                    };
                    // Refreshed before registering so the state is current before the first
                    // callback arrives.
                    NetworkUtil.refreshNetworkState(context);

                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 54));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From N the callback tracks only the default network; on M it listens
                        // with a default-built NetworkRequest.
                        connectivityManager.registerDefaultNetworkCallback(networkCallback);
                    } else {
                        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
                    }
                    return true;
                } catch (final Throwable e) {
                    if (HttpDnsLogger.selfLogEnabled) {
                        HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 205),
                                StringDecoder2.decode(new byte[]{}, 53), e);
                    }
                    // On failure the network is marked as other; the pre-M path below does not do
                    // this.
                    NetworkUtil.markNetworkOther();
                }
            }
        } else {
            if (connectivityReceiver == null) {
                try {
                    connectivityReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Uses the context passed to onReceive, not the field.
                            NetworkUtil.refreshNetworkState(context);
                            callback.onNetworkChanged();
                        }
                    };
                    NetworkUtil.refreshNetworkState(context);
                    // Registered without a handler, so onReceive runs on the main thread.
                    context.registerReceiver(connectivityReceiver, new IntentFilter(StringDecoder.decodeString(new byte[]{}, 129)));
                    return true;
                } catch (final Throwable e) {
                    if (HttpDnsLogger.selfLogEnabled) {
                        HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 0), e);
                    }
                }
            }
        }
        return false;
    }

}
