/*
 * Gets the ConnectivityManager through SdkManager's current context and returns true only when an
 * active network exists and is connected. A missing context, service or network gives false.
 */
package app.pay.order;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.sdk.launcher.SdkManager;

/** Whether the device can check an order with the server now: it has a network connection. */
public class DeviceInfoUtil {
    public static boolean checkEnvironment() {
        Context context = SdkManager.shared().getContext();
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
