/*
 * Static checks of device state. The ADB and developer-options flags are read from Settings.Secure
 * with a default of 0, so only a positive value counts as on. Network interfaces are scanned for a
 * name match, and charging is delegated to the ChargingMonitor singleton. startChargingMonitor
 * must run with a Context before isCharging can return true.
 */
package app.device.state;

import android.content.Context;
import android.provider.Settings;

import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class DeviceStateUtils {
    public static class DeviceStateHolder {
        public static DeviceStateUtils INSTANCE = new DeviceStateUtils();
    }

    public DeviceStateUtils() {}

    public static DeviceStateUtils getInstance() {
        return DeviceStateUtils.DeviceStateHolder.INSTANCE;
    }

    public static boolean isAdbEnabled(Context context) {
        // An unset setting reads as 0 and gives false.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0;
    }

    public static boolean isDevelopmentSettingsEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "development_settings_enabled", 0) > 0;
    }

    /**
     * Returns true for the first interface that is up, has at least one address, and whose name
     * equals the literal compared below.
     */
    public static boolean hasUsableNetwork() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            // 查找已启用、有地址且名称匹配的网络接口
            for (NetworkInterface intf : interfaces) {
                if (!intf.isUp()) {
                    continue;
                }

                List<InterfaceAddress> addrs = intf.getInterfaceAddresses();
                if (addrs.size() == 0) {
                    continue;
                }

                if ("".equals(intf.getName()) || "".equals(intf.getName())) {
                    return true;
                }
            }
            // No matching interface gives false; a SocketException also falls through to false.
            return false;
        } catch (SocketException e) {
        }

        return false;
    }

    /**
     * Static, but it reads state held by the ChargingMonitor singleton.
     */
    public static boolean isCharging() {
        return ChargingMonitor.getInstance().isCharging();
    }

    public void startChargingMonitor(Context context) {
        ChargingMonitor.getInstance().register(context);
    }
}
