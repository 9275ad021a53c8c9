/*
 * Keeps a static class-keyed table of pre-built instances, filled once when the class loads, where
 * ApproveDialog.class maps to a SparseArray holding one LifecycleServiceImpl at index 0. getCache
 * returns that shared map itself, so changes made through it affect every caller.
 */
package com.seltalor;

import android.util.SparseArray;

import java.util.HashMap;

import app.service.LifecycleServiceImpl;
import core.registry.ClassInstanceCache;
import core.registry.LayoutMath.ApproveDialog;

/**
 * @description 组件注册类，
 */
public final class ComponentRegistry implements ClassInstanceCache {

    private static final HashMap<Class, SparseArray<Object>> components = new HashMap<>();


    // 静态块给hashMap赋值
    static {
        {
            SparseArray<Object> instances = new SparseArray<>();
            instances.put(0, new LifecycleServiceImpl());
            components.put(ApproveDialog.class, instances);
        }

    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        return components;
    }

}
