/*
 * Adds nothing of its own: getDeviceAvalidIds passes the context straight to Device and returns
 * its result.
 */
package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.utils.Device;

/** The device ids the id service gives out; read once before calls that send them. */
public class MiitIds {
    public static IdInfo getDeviceAvalidIds(Context context) {
        return Device.getDeviceAvalidIds(context);
    }
}
