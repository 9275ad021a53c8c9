/*
 * Implements the ApproveDialog contract by forwarding each callback to the LaunchDialogManager
 * singleton, and it keeps no state of its own.
 */
package app.service;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app.launch.dialog.LaunchDialogManager;
import core.registry.LayoutMath.ApproveDialog;

@ServiceImpl
public class LifecycleServiceImpl implements ApproveDialog {
    @Override
    public void clearAll() {
        LaunchDialogManager.getInstance().applyLayoutParams();
    }

    @Override
    public void setLoggingEnabled(boolean isEnabled) {
        // The boolean is handed unchanged to scheduleShow.
        LaunchDialogManager.getInstance().scheduleShow(isEnabled);
    }

    @Override
    public void refreshIfNeeded() {
        // showDialog is forwarded only on API level 17 or higher. On older devices refreshIfNeeded
        // does nothing.
        if (Build.VERSION.SDK_INT >= 17) {
            LaunchDialogManager.getInstance().showDialog();
        }
    }
}
