/*
 * Builds one shared instance over a fixed list of table class names, creating each table by
 * reflection. getService asks the tables in that order and returns the first instance found, so an
 * earlier table shadows later ones.
 */
package core.registry;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The service locator behind {@link ModuleRegistry}: it reads the app's registry tables
 * ({@link ClassInstanceCache} classes) and hands out the first instance each holds for a service type.
 */
public final class ActivityStack {

    /** The registry tables, by class name; a table not in the build is passed over. */
    private static final String[] TABLES = {
            "com.welsatia.ServiceRegistry",
            "com.sdk.services.ServiceRegistry",
            "com.seltalor.ComponentRegistry",
    };

    public static final ActivityStack sdkInitialized = new ActivityStack(TABLES);

    private final List<ClassInstanceCache> caches = new ArrayList<>();

    ActivityStack(String... tableNames) {
        for (String name : tableNames) {
            try {
                // Throwable is caught, so a missing class, a failing constructor or a link error
                // each just skip that table.
                caches.add((ClassInstanceCache) Class.forName(name).newInstance());
            } catch (Throwable t) {
                // the table or one of its services is not available: its services stay unset
            }
        }
    }

    /** Returns the instance registered for the type (index 0 first), or null when no table has one. */
    public <T> T getService(Class<T> type) {
        for (ClassInstanceCache cache : caches) {
            SparseArray<Object> instances = cache.getCache().get(type);
            if (instances != null && instances.size() > 0) {
                // valueAt(0) is the entry with the lowest index; Class.cast throws if the stored
                // object is not of the type.
                return type.cast(instances.valueAt(0));
            }
        }
        return null;
    }
}
