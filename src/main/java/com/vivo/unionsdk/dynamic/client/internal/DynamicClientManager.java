/*
 * Answers two questions about the downloaded plug-in through one eagerly created instance: whether
 * the dynamic environment is active, as Helpers decides, and which config version is current, read
 * from ConfigStore with the SDK runtime's context.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.SdkRuntime;
import com.vivo.unionsdk.config2.ConfigItem;
import com.vivo.unionsdk.config2.ConfigStore;
import com.vivo.unionsdk.utils.Helpers;

/** The downloaded plug-in: whether its client runs, and its version. */
public class DynamicClientManager {
    private static final DynamicClientManager INSTANCE = new DynamicClientManager();

    public static DynamicClientManager getInstance() {
        return INSTANCE;
    }

    public boolean isPluginReady() {
        return Helpers.isDynamicEnv();
    }

    public int getVersion() {
        // 0 covers both cases: no runtime context yet, and no stored config.
        if (SdkRuntime.getContext() == null) {
            return 0;
        }
        ConfigItem item = ConfigStore.getInstance(SdkRuntime.getContext()).getCurrentConfig();
        return item == null ? 0 : item.version;
    }
}
