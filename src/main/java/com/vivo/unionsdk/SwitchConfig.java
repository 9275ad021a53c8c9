/*
 * A singleton whose first getInstance also initializes ConfigManager, so switches can be read
 * straight after it.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.config.ConfigManager;

/** On/off switches from the SDK's remote config. */
public class SwitchConfig {
    private static SwitchConfig instance;

    public static synchronized SwitchConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SwitchConfig();
            ConfigManager.getInstance().init(context);
        }
        return instance;
    }

    public boolean isEnabled(String name) {
        // A switch is on only when its stored value is exactly "true". A missing key falls back to
        // "false", and any other text, such as "TRUE", reads as off.
        return TextUtils.equals(ConfigManager.getInstance().getConfig(name, "false"), "true");
    }
}
