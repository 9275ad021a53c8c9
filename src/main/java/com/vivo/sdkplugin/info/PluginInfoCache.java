/*
 * A process-wide registry that maps package names to the identity of a registered OrderParams, and
 * identities to those objects. init must run before register, since register reads the stored
 * context; calls to init after the first are ignored. register keeps entries only for the current
 * process's own package, and findPlugin goes from package to identity to params. unregister
 * removes only the package mapping, so the params stay reachable by identity through getPlugin.
 */
package com.vivo.sdkplugin.info;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.text.decode.StringDecoder;

public class PluginInfoCache {
    private Context context;
    private HashMap<String, String> pluginNames = new HashMap<>();
    private HashMap<String, OrderParams> plugins = new HashMap<>();
    private static PluginInfoCache instance;
    private String currentPackage;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PluginInfoCache getInstance() {
        if (instance == null) {
            instance = new PluginInfoCache();
        }
        return instance;
    }

    private PluginInfoCache() {
    }

    public OrderParams getPlugin(String pluginId) {
        return plugins.get(pluginId);
    }

    public void setCurrentPackage(String caller) {
        this.currentPackage = caller;
    }

    public String getCurrentPackage() {
        return currentPackage;
    }


    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        // Keeps the application context rather than the caller's, so a short-lived context passed
        // in is not held for the process lifetime.
        this.context = context.getApplicationContext();
    }

    public void register(String pkgname, OrderParams info1, OrderParams info2) {
        // context.getPackageName() here throws NullPointerException if init has not run yet.
        String msg = StringDecoder.decode(new byte[]{}, 179) + pkgname + StringDecoder.decode(new byte[]{}, 46) + context.getPackageName();
        LOG.i(StringDecoder.decode(new byte[]{}, 27), msg);
        // 仅处理当前进程的规范，其他的直接丢弃
        if (context.getPackageName().equals(pkgname)) {
            synchronized (plugins) {
                // info1 must be non-null; registering again with the same identity replaces the
                // earlier entry.
                plugins.put(info1.getIdentity(), info1);
                if (info2 != null) {
                    plugins.put(info2.getIdentity(), info2);
                }
            }
            // The package maps to info1 only; info2 can be reached solely by its identity through
            // getPlugin.
            pluginNames.put(pkgname, info1.getIdentity());
        }
    }

    public void unregister(String packageName, int flags) {
        pluginNames.remove(packageName);
    }

    public OrderParams findPlugin(String pkgname) {
        // An empty package name or an empty name map returns null before any lookup.
        if (TextUtils.isEmpty(pkgname) || pluginNames.size() <= 0) {
            return null;
        }
        String name = pluginNames.get(pkgname);

        if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            return plugins.get(name);
        }
    }

}
