/*
 * Wraps a system-properties class that is loaded by reflection once, in the static initializer,
 * and exposes typed getters over it. Each getter resolves its Method on first call, caches it in a
 * static field and invokes it statically with the key and a default. Any failure is swallowed,
 * including a class that failed to load, which leaves the class field null so getMethod throws.
 * The caller then gets its default, or the empty string from getSystemProperty.
 */
package com.vivo.httpdns.info;

import java.lang.reflect.Method;

import app.text.decode.StringDecoder2;

public class ReflectUtils {

    /**
     * Cached reflective handles; each stays null until its getter resolves it, with unsynchronized
     * first-use caching.
     */
    private static Method getStringMethod;
    private static Method getStringDefaultMethod;
    private static Method getIntMethod;
    private static Method getLongMethod;
    private static Method getBooleanMethod;
    private static Class<?> systemPropertiesClass;
    private static final String TAG;
    private static final String SUB_TAG;

    static {
        // Throwable is caught so a missing class leaves systemPropertiesClass null instead of
        // failing class initialization; every getter then returns its fallback.
        try {
            systemPropertiesClass = Class.forName(StringDecoder2.decode(new byte[]{}, 73));
        } catch (Throwable e) {
        }
        TAG = StringDecoder2.decode(new byte[]{}, 152);
        SUB_TAG = StringDecoder2.decode(new byte[]{}, 206);
    }

    public static String getSystemProperty(String key) {
        try {
            if (null == getStringMethod) {
                Class<?> cls = systemPropertiesClass;
                String method = StringDecoder2.decode(new byte[]{}, 73);
                getStringMethod = cls.getMethod(method, String.class);
            }

            // The target is a static method, so the receiver passed to invoke is null.
            return (String) getStringMethod.invoke(null, key);
        } catch (Throwable e) {
        }
        return "";
    }

    public static String getSystemPropertyOrDefault(final String key, final String defaultValue) {
        try {
            if (null == getStringDefaultMethod) {
                getStringDefaultMethod = systemPropertiesClass
                        .getMethod(StringDecoder2.decode(new byte[]{}, 114), String.class, String.class);
            }

            // The default is passed through to the invoked method and is also returned when
            // resolution or invocation throws.
            return (String) getStringDefaultMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    public static int getSystemPropertyInt(String key, int defaultValue) {
        try {
            if (null == getIntMethod) {
                getIntMethod = systemPropertiesClass
                        .getMethod(StringDecoder2.decode(new byte[]{}, 109), String.class, int.class);
            }

            // The cast unboxes the returned Object; a null or non-Integer result throws, is
            // caught, and defaultValue is returned.
            return (int) getIntMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    public static long getSystemPropertyLong(String key, long defaultValue) {
        try {
            if (null == getLongMethod) {
                getLongMethod = systemPropertiesClass
                        .getMethod(StringDecoder2.decode(new byte[]{}, 250), String.class, long.class);
            }

            // Same unboxing and fallback as the int getter, for long results.
            return (long) getLongMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    public static boolean getSystemPropertyBoolean(String key, boolean defaultValue) {
        try {
            if (null == getBooleanMethod) {
                getBooleanMethod = systemPropertiesClass
                        .getMethod(StringDecoder2.decode(new byte[]{}, 46), String.class, boolean.class);
            }

            // Same pattern for boolean results; a failed cast returns defaultValue.
            return (boolean) getBooleanMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {
        }
        return defaultValue;
    }
}
