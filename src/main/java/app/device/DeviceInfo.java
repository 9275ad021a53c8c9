/*
 * Holds the device's brand, model, Android release and screen size in pixels as strings, all empty
 * until loadDeviceInfo runs.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import app.sdk.launcher.SdkManager;

/** The device's make, model, system version and screen size, read once for the analytics parameters. */
public class DeviceInfo {
    public static DeviceInfo instance;

    public String brand = "";
    public String model = "";
    public String osVersion = "";
    public String screenSize = "";

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void loadDeviceInfo() {
        // String.valueOf turns a null build field into the text "null" instead of leaving it null.
        brand = String.valueOf(Build.BRAND);
        model = String.valueOf(Build.MODEL);
        osVersion = String.valueOf(Build.VERSION.RELEASE);
        Context context = SdkManager.shared().getContext();
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example: a 1080 by 2340 display gives "1080x2340". Without an SDK context the size
            // stays as it was.
            screenSize = metrics.widthPixels + "x" + metrics.heightPixels;
        }
    }
}
