/*
 * Drives DeviceStateUtils through battery broadcasts. startChargingMonitor registers the receiver,
 * and each battery() call sends one intent and idles the main looper so the receiver has run
 * before isCharging() is read. The four cases pair a status with a plug type, and only charging or
 * full over USB gives true.
 */
package app.device.state;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device-state checks: USB charging from the battery broadcast once the monitor runs. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStateUtilsTest {

    /**
     * sendBroadcast only queues the delivery on the main looper. Without idle() the receiver would
     * not yet have seen this intent when the assertion runs.
     */
    private static void battery(Application app, int status, int plugged) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyChargingOrFullOverUsbCountsAsUsbCharging() {
        Application app = RuntimeEnvironment.getApplication();
        // The monitor is started before the first broadcast, so every intent sent below finds the
        // receiver registered.
        DeviceStateUtils.getInstance().startChargingMonitor(app);

        battery(app, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        assertTrue(DeviceStateUtils.isCharging());
        // The same charging status over AC must read false, so the plug type matters as well as
        // the status.
        battery(app, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertFalse(DeviceStateUtils.isCharging());
        battery(app, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB);
        assertTrue(DeviceStateUtils.isCharging());
        // Discharging while still plugged into USB also reads false, so a USB plug alone is not
        // enough.
        battery(app, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        assertFalse(DeviceStateUtils.isCharging());
    }
}
