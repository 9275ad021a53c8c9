/*
 * The same string store as ConfigStore, pointed at its own prefs file, plus the key names for the
 * device id and the vaid.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

/** The device ids the SDK made or was given, kept apart from the config. */
public class DeviceIdStore extends ConfigStore {
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_VAID = "vaid";

    public DeviceIdStore(Context context) {
        super(context, "union_device_ids");
    }
}
