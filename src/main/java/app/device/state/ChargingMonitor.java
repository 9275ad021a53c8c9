/*
 * Tracks whether the device is charging over USB by registering a receiver for
 * ACTION_BATTERY_CHANGED and storing the result in a shared field. The one instance comes from the
 * holder class. isCharging returns false until register has run and a broadcast has arrived.
 */
package app.device.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** 监听电池广播，记录设备是否正通过 USB 充电。 */
public class ChargingMonitor {

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which matches neither status, so it counts as not
            // charging.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            if (isCharging) {
                int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // Charging from any source other than USB leaves this false. For example, status
                // FULL with plug USB gives true.
                ChargingMonitor.this.charging = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            } else {
                ChargingMonitor.this.charging = false;
            }
        }
    };

    /**
     * Written by the receiver on each battery broadcast and read by isCharging.
     */
    public boolean charging = false;

    public ChargingMonitor() {}

    /**
     * The holder's static initialiser creates the instance on the first getInstance call.
     */
    public static class ChargingMonitorHolder {
        public static final ChargingMonitor INSTANCE = new ChargingMonitor();
    }

    public static ChargingMonitor getInstance() {
        return ChargingMonitorHolder.INSTANCE;
    }

    public boolean isCharging() {
        return charging;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        try {
            // Registration errors are swallowed, so charging stays false.
            context.registerReceiver(receiver, filter);
        } catch (Throwable e) {
            // ignore
        }
    }
}
