/*
 * Keeps one lazily built instance per InstanceProvider subclass: getInstance returns the one
 * stored in InstanceStore's shared map, or builds one with the no-argument constructor and stores
 * it.
 */
package core.instance;

import java.util.HashMap;
import java.util.Map;

public abstract class InstanceProvider{

    // Returns the cached instance of the given class, creating and caching it on first use.
    public static synchronized <E extends InstanceProvider> InstanceProvider getInstance(Class<E> type) {
        // Runs under the class-wide lock, so two threads asking for the same type get the same
        // instance.
        boolean cached = InstanceStore.getInstances().containsKey(type);
        InstanceProvider instance;
        if(cached) {
            instance = (InstanceProvider)InstanceStore.getInstances().get(type);
        } else {
            instance = null;

            try {
                // If either caught exception occurs, nothing is stored and null is returned, so a
                // later call tries again.
                instance = type.newInstance();
                InstanceStore.getInstances().put(type, instance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        return instance;
    }


    public static final class InstanceStore {
        public static Map<Class<? extends InstanceProvider>, InstanceProvider> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }


    }
}
