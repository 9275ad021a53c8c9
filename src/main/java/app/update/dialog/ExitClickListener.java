/*
 * Ends the app's processes through AppUtils when tapped, using the activity of the dialog task it
 * was built with.
 */
package app.update.dialog;

import android.view.View;

import app.util.AppUtils;

/** The required update's other button: without the update the app quits. */
public class ExitClickListener implements View.OnClickListener {
    private final ShowUpdateDialogTask task;

    public ExitClickListener(ShowUpdateDialogTask task, int type) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        AppUtils.killAppProcesses(task.activity);
    }
}
