/*
 * Registers one Task per qualifying entry of the mappings and then runs everything TaskManager
 * holds. Only keys with a fixed prefix and a non-empty value are used, the value being the name of
 * the class to instantiate.
 */
package com.vivo.unionsdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Instantiates the task class named by each matching entry and then runs all registered tasks.
 */
public class ModuleLoader {

    public static void loadModules(Context context, Map<String, String> mappings) {
        for (String key : mappings.keySet()) {

            // Empty keys and keys without the prefix are skipped without logging.
            if (TextUtils.isEmpty(key) || !key.startsWith(StringDecoder.decodeString(new byte[]{}, 28))) {
                continue;
            }
            String value = mappings.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            try {
                // The class needs an accessible no-argument constructor and must implement Task;
                // otherwise the exception is logged and recorded and the loop moves on to the next
                // entry.
                Class<?> entryClazz = Class.forName(value);
                Task task = (Task) entryClazz.newInstance();
                TaskManager.getInstance().addTask(task);
            } catch (Exception e) {
                String temp = StringDecoder2.decode(new byte[]{}, 165) + value
                        + StringDecoder2.decode(new byte[]{}, 60);
                LOG.e(StringDecoder2.decode(new byte[]{}, 152),
                        temp,
                        e);
                StabilityMonitor.getInstance().record(e, false);
            }
        }
        // Runs every task in the shared TaskManager, including any added before this call, and is
        // reached even when every entry failed.
        TaskManager.getInstance().runAll(context);
    }

}
