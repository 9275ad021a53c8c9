/*
 * Holds a static lookup from service type to implementations keyed by integer index, filled once
 * when the class loads. ServiceFactory maps index 0 to a DefaultServiceFactory, and Analytics maps
 * index 0 to an AnalyticsServiceImpl. getCache returns that same static map, so every instance and
 * caller sees the same implementation objects.
 */
package com.sdk.services;

import android.util.SparseArray;

import java.util.HashMap;

import core.registry.ClassInstanceCache;
import core.registry.LayoutMath.Analytics;
import core.registry.LayoutMath.ServiceFactory;
import app.core.service.impl.DefaultServiceFactory;
import sdk.bridge.AnalyticsServiceImpl;

public final class ServiceRegistry implements ClassInstanceCache {
    // Service class -> implementations by index
    private static final HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        serviceMap = new HashMap<>();

        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new DefaultServiceFactory());
        serviceMap.put(ServiceFactory.class, array);

        SparseArray<Object> analytics = new SparseArray<>();
        analytics.put(0, new AnalyticsServiceImpl());
        serviceMap.put(Analytics.class, analytics);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        return serviceMap;
    }
}
