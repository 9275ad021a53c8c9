package com.vivo.mobilead.antifraud.codec;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads fields and calls methods by name. A target given as a String names a class and reaches its static
 * members; fields and methods are looked up through the superclasses too.
 */
public final class ReflectionHelper {

    private static Class<?> typeOf(Object target) throws ClassNotFoundException {
        if (target instanceof String) {
            return Class.forName((String) target);
        }
        return target instanceof Class ? (Class<?>) target : target.getClass();
    }

    private static Object instanceOf(Object target) {
        return target instanceof String || target instanceof Class ? null : target;
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Method findMethod(Class<?> type, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static Object getFieldValue(Object target, String name) throws Exception {
        return findField(typeOf(target), name).get(instanceOf(target));
    }

    public static Object getField(Object target, String name) throws Exception {
        return getFieldValue(target, name);
    }

    public static Field[] getFields(Object target) throws Exception {
        return typeOf(target).getDeclaredFields();
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        return findMethod(typeOf(target), name, types).invoke(instanceOf(target), args);
    }

    public static Object invoke(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        return invokeMethod(target, name, types, args);
    }

    public static Object invokeStaticMethod(String className, String name, Class<?>[] types, Object[] args) throws Exception {
        return invokeMethod(className, name, types, args);
    }

    public static Object invokeNoArgs(Object target, String name) throws Exception {
        return invokeMethod(target, name, new Class<?>[0], new Object[0]);
    }
}
