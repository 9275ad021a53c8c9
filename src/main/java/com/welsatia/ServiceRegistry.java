/*
 * Holds a single static map from a service interface class to a SparseArray of instances. At class
 * load it puts one CoreServiceImpl under ModuleLifecycle and one LoginServiceImpl under
 * PermissionChecker, each at key 0.
 */
package com.welsatia;

import android.util.SparseArray;

import java.util.HashMap;

import core.registry.ClassInstanceCache;
import core.registry.LayoutMath.ModuleLifecycle;
import core.registry.LayoutMath.PermissionChecker;
import app.login.service.LoginServiceImpl;
import app.pay.order.CoreServiceImpl;

public final class ServiceRegistry implements ClassInstanceCache {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        // Returns the shared static map itself, so callers of any instance see and change the same
        // entries.
        return services;
    }

    static {
        SparseArray<Object> coreMap = new SparseArray<>();

        coreMap.put(0, new CoreServiceImpl());

        services.put(ModuleLifecycle.class, coreMap);

        SparseArray<Object> loginMap = new SparseArray<>();
        loginMap.put(0, new LoginServiceImpl());
        services.put(PermissionChecker.class, loginMap);
    }
}
