/*
 * Gives the device model, the IMEI (empty when unavailable) and an IdInfo that bundles a persisted
 * device id, a stored VAID and the IMEI.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.config.DeviceIdStore;
import com.vivo.unionsdk.open.IdInfo;

/** Device name and ids. */
public class Device {
    public static String getProductName() {
        return Build.MODEL;
    }

    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            // A missing telephony service and a null id both become an empty string, as does any
            // exception such as a refused permission.
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The ids this device may send: the stored ones, made once from the device's own id. */
    public static IdInfo getDeviceAvalidIds(Context context) {
        DeviceIdStore store = new DeviceIdStore(context);
        String deviceId = store.getString(DeviceIdStore.KEY_DEVICE_ID, "");
        // The id is made once: ANDROID_ID when the platform gives one, else a random UUID, then
        // stored so later calls return the same value.
        if (deviceId.isEmpty()) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = androidId == null ? java.util.UUID.randomUUID().toString() : androidId;
            store.putString(DeviceIdStore.KEY_DEVICE_ID, deviceId);
        }
        return new DeviceIdInfo(deviceId, store.getString(DeviceIdStore.KEY_VAID, ""), getImei(context));
    }
}
