/*
 * Reports event strings to classes that are looked up by name at run time through reflection. init
 * only stores the Context. Each onEvent call checks that Context, runs a one-time setup guarded by
 * an AtomicBoolean with double-checked locking, then wraps the data in a map. It builds an event
 * object through a cached constructor and passes it to a cached static report method. Setup in
 * initSdk configures a new object through a fixed chain of setter calls and hands it to a helper
 * class before calling that helper's init with the Context, and failures are logged rather than
 * thrown.
 */
package com.vivo.httpdns.collector;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ReflectiveCollector extends BaseCollector {
    private static final String CLASS_KEY_E = null;
    private static final String CLASS_KEY_F = null;
    private static final String CLASS_KEY_G = null;
    private static final String CLASS_KEY_H = null;
    private static final String CLASS_KEY_I = null;
    private static final String CLASS_KEY_J = null;
    private static final String CLASS_KEY_K = null;
    private static final int DEFAULT_FLAG = 0;
    /**
     * Must be set through init before onEvent can report anything, and it is also passed to the
     * helper's init during setup.
     */
    private Context context;
    /**
     * Marks that setup has run; the same object serves as the lock for the double-checked block in
     * onEvent.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Reflection handles are filled lazily in onEvent and kept after a successful lookup, so each
     * class and member is resolved once rather than per event.
     */
    private Constructor<?> sdkConstructor = null;
    private Method reportMethod = null;

    /**
     * No setup happens here; it is deferred to the first onEvent call that sees a non-null
     * Context.
     */
    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 通过反射方式上报事件数据，首次调用时先完成初始化。
     */
    @Override
    public void onEvent(String data) {
        // With no Context the event is dropped after an info log, and setup is skipped, so a later
        // call made after init still performs it.
        if (context == null) {
            Log.i(StringDecoder2.decode(new byte[]{}, 138), StringDecoder.decodeString(new byte[]{}, 14));
            return;
        }

        // The unlocked read skips the lock once setup is done, and the second check inside stops a
        // thread that waited on the lock from running initSdk a second time.
        if (!this.initialized.get()) {
            synchronized(this.initialized) {
                if (!this.initialized.get()) {
                    this.initSdk();

                    try {
                        // A static one-String method is invoked after initSdk; any Throwable here
                        // is logged only when self logging is on and does not prevent the flag
                        // from being set.
                        Class<?> reader = Class.forName(StringDecoder.decodeString(new byte[]{}, 221));
                        String methodName = StringDecoder.decodeString(new byte[]{}, 16);
                        reader.getMethod(methodName, String.class).invoke(null, StringDecoder.decodeString(new byte[]{}, 155));
                    } catch (Throwable error) {
                        if (HttpDnsLogger.selfLogEnabled) {
                            HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 60), StringDecoder.decodeString(new byte[]{}, 148) + error);
                        }
                    }

                    // Set even when initSdk or the call above failed, because both absorb checked
                    // errors, so setup is not retried in this instance.
                    this.initialized.set(true);
                }
            }
        }

        // The raw data goes under a single key in a fresh map, which becomes the event's last
        // constructor argument.
        Map<String, String> customMap = new HashMap<>();
        customMap.put(StringDecoder2.decode(new byte[]{}, 232), data);

        try {
            // If the class lookup throws, the field stays null and the lookup is tried again on
            // the next event.
            if (this.sdkConstructor == null) {
                Class<?> eventClass = Class.forName(StringDecoder2.decode(new byte[]{}, 221));
                this.sdkConstructor = eventClass.getConstructor(String.class, String.class, String.class, Map.class);
            }

            // The second and third String arguments are always empty.
            Object event = this.sdkConstructor.newInstance(StringDecoder.decodeString(new byte[]{}, 132), "", "", customMap);
            // The report method is static, so it is invoked with a null receiver and takes a
            // String plus the event type.
            if (this.reportMethod == null) {
                Class<?> reporterClass = Class.forName(StringDecoder2.decode(new byte[]{}, 132));
                Class<?> eventType = Class.forName(StringDecoder.decodeString(new byte[]{}, 222));
                String methodName = StringDecoder.decodeString(new byte[]{}, 176);
                this.reportMethod = reporterClass.getMethod(methodName, String.class, eventType);
            }

            this.reportMethod.invoke(null, StringDecoder2.decode(new byte[]{}, 76), event);

            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 61) + data);
            }
        } catch (Exception error) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 99), StringDecoder.decodeString(new byte[]{}, 216) + error);
            }
        }

    }

    /**
     * Creates the object with its no-argument constructor and calls its setters in a fixed order,
     * four taking Strings, two taking int 0 and one optional boolean.
     */
    private void initSdk() {
        try {
            Class<?> sdkClass = Class.forName(StringDecoder2.decode(new byte[]{}, 73));
            Object sdkInstance = sdkClass.newInstance();
            String methodName = StringDecoder.decodeString(new byte[]{}, 135);
            Method method = sdkClass.getMethod(methodName, String.class);
            method.setAccessible(true);
            method.invoke(sdkInstance, StringDecoder2.decode(new byte[]{}, 140));
            methodName = StringDecoder2.decode(new byte[]{}, 18);
            method = sdkClass.getMethod(methodName, String.class);
            method.setAccessible(true);
            method.invoke(sdkInstance, StringDecoder.decodeString(new byte[]{}, 60));
            methodName = StringDecoder.decodeString(new byte[]{}, 159);
            method = sdkClass.getMethod(methodName, String.class);
            method.setAccessible(true);
            method.invoke(sdkInstance, StringDecoder.decodeString(new byte[]{}, 136));
            methodName = StringDecoder.decodeString(new byte[]{}, 180);
            method = sdkClass.getMethod(methodName, String.class);
            method.setAccessible(true);
            method.invoke(sdkInstance, StringDecoder.decodeString(new byte[]{}, 118));
            methodName = StringDecoder.decodeString(new byte[]{}, 120);
            method = sdkClass.getMethod(methodName, Integer.TYPE);
            method.setAccessible(true);
            method.invoke(sdkInstance, 0);
            methodName = StringDecoder2.decode(new byte[]{}, 169);
            method = sdkClass.getMethod(methodName, Integer.TYPE);
            method.setAccessible(true);
            method.invoke(sdkInstance, 0);
            methodName = StringDecoder2.decode(new byte[]{}, 82);

            // 该方法可能不存在，缺失时只记录日志并继续初始化
            try {
                // A missing boolean setter is logged unconditionally and setup continues, while
                // other failures from this call fall through to the outer handlers.
                method = sdkClass.getMethod(methodName, Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(sdkInstance, false);
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.info(StringDecoder2.decode(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 134));
                }
            } catch (NoSuchMethodException missing) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 65), StringDecoder.decodeString(new byte[]{}, 22) + missing.getMessage());
            }

            // The value from this no-argument getter is registered on the helper class under a
            // String key before the helper's init runs below.
            methodName = StringDecoder.decodeString(new byte[]{}, 97);
            method = sdkClass.getMethod(methodName);
            method.setAccessible(true);
            Object instanceValue = method.invoke(sdkInstance);
            Class<?> helperClass = Class.forName(StringDecoder2.decode(new byte[]{}, 178));
            Class<?> valueType = Class.forName(StringDecoder.decodeString(new byte[]{}, 191));
            methodName = StringDecoder2.decode(new byte[]{}, 144);
            method = helperClass.getMethod(methodName, String.class, valueType);
            method.invoke(null, StringDecoder.decodeString(new byte[]{}, 74), instanceValue);
            methodName = StringDecoder.decodeString(new byte[]{}, 62);
            Method initMethod = helperClass.getMethod(methodName, Context.class, String.class, String.class);
            // context is non-null here because onEvent returns early without it.
            initMethod.invoke(null, this.context, StringDecoder.decodeString(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 172));
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 216));
            }
        } catch (ClassNotFoundException error) {
            String errorMsg = StringDecoder2.decode(new byte[]{}, 1) + error.getMessage();
            HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 148), errorMsg);
        } catch (NoSuchMethodException error) {
            String errorMsg = StringDecoder2.decode(new byte[]{}, 24) + error.getMessage();
            HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 84), errorMsg);
        } catch (InstantiationException error) {
            String errorMsg = StringDecoder.decodeString(new byte[]{}, 108) + error.getMessage();
            HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 43), errorMsg);
        } catch (InvocationTargetException error) {
            String errorMsg = StringDecoder.decodeString(new byte[]{}, 66) + error.getMessage();
            HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 132), errorMsg);
        } catch (IllegalAccessException error) {
            String errorMsg = StringDecoder2.decode(new byte[]{}, 132) + error.getMessage();
            HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 144), errorMsg);
        }

    }
}
