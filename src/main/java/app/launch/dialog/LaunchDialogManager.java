/*
 * Shows one AlertDialog over the SDK's current activity when a show has been asked for and no
 * dialog is already showing. scheduleShow records the request and posts showDialog. showDialog
 * clears the request only once it can actually show, so a later call can still serve a pending
 * request. After showing, applyLayoutParams sizes the window, and it can be called again whenever
 * the screen changes.
 */
package app.launch.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.zf.gwxqc.vivo.R;

import app.assets.loader.HandlerUtils;
import app.sdk.launcher.SdkManager;

/**
 * The launch dialog, shown over the activity in front. The pay core asks for it once it knows its
 * channels (through app.service.LifecycleServiceImpl); it opens on the main thread, and is laid out
 * again when the screen turns.
 */
public class LaunchDialogManager {
    private static LaunchDialogManager instance;

    private boolean scheduled;
    private Dialog dialog;

    public static synchronized LaunchDialogManager getInstance() {
        if (instance == null) {
            instance = new LaunchDialogManager();
        }
        return instance;
    }

    /** Centres the showing dialog, four fifths of the screen's width as the screen is now. */
    public void applyLayoutParams() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: a screen 1080 pixels wide gives 864. The multiplication comes first, so 1079
        // gives 863 instead of losing more to the integer division.
        params.width = metrics.widthPixels * 4 / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
    }

    /** Asks for the dialog (show) or calls off one that is asked for and not shown yet. */
    public void scheduleShow(boolean show) {
        // Setting false makes an already posted showDialog return without showing.
        scheduled = show;
        if (show) {
            HandlerUtils.post5(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            });
        }
    }

    /**
     * Shows the dialog over the activity in front when it is asked for and not showing; with no live
     * activity there it stays asked for.
     */
    public void showDialog() {
        if (!scheduled || dialog != null && dialog.isShowing()) {
            return;
        }
        Activity activity = SdkManager.shared().getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The request is used up by this dialog, so another posted showDialog finds nothing to do.
        scheduled = false;
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.launch_dialog_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        applyLayoutParams();
    }
}
