/*
 * Tells whether the calling process is the app's main one by finding its own pid among the running
 * app processes and comparing that entry's name with the package name.
 */
package app.assets.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** Whether this process is the app's main one (its name is the package name). */
public class ProcessNameUtils {
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // A secondary process, named like the package plus a suffix such as ":push", gives
                // false here.
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
