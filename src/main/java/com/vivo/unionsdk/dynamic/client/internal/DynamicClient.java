/*
 * An eagerly created singleton whose isActive just asks Helpers.isDynamicEnv, so it keeps no state
 * of its own.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.utils.Helpers;

/** The client loaded from a downloaded plug-in, when one runs. */
public class DynamicClient {
    private static final DynamicClient INSTANCE = new DynamicClient();

    public static DynamicClient getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return Helpers.isDynamicEnv();
    }
}
