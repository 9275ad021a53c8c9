package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.mobilead.manager.AdManager2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One package-added receiver shared by the downloads waiting for their app to be installed. */
public class PackageReceiverManager {
    private static final PackageReceiverManager INSTANCE = new PackageReceiverManager();
    private final Map<String, Callback> callbacks = new ConcurrentHashMap<>();
    private BroadcastReceiver receiver;

    public interface Callback {
        void onReceive(Context context, Intent intent);
    }

    public static PackageReceiverManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (Callback callback : callbacks.values()) {
                    callback.onReceive(context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        AdManager2.getInstance().getContext().registerReceiver(receiver, filter);
    }

    public synchronized void unregister(String key) {
        callbacks.remove(key);
        if (callbacks.isEmpty() && receiver != null) {
            AdManager2.getInstance().getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void addCallback(String key, Callback callback) {
        callbacks.put(key, callback);
    }

    public void removeCallback(String key) {
        callbacks.remove(key);
    }
}
