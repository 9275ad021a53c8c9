package com.welsatia;

import android.util.SparseArray;

import java.util.HashMap;

import core.registry.ClassInstanceCache;
import core.registry.LayoutMath.ModuleLifecycle;
import app.pay.order.CoreServiceImpl;

public final class ServiceRegistry implements ClassInstanceCache {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        return services;
    }

    static {
        SparseArray<Object> coreMap = new SparseArray<>();

        coreMap.put(0, new CoreServiceImpl());

        services.put(ModuleLifecycle.class, coreMap);
    }
}
