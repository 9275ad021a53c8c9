package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The optional update's button (type 2): installs the downloaded APK, else downloads it. */
public class InstallClickListener implements View.OnClickListener {
    private final ShowUpdateDialogTask task;
    private final TextView button;
    private final ProgressBar bar;

    public InstallClickListener(ShowUpdateDialogTask task, Dialog dialog, TextView button, ProgressBar bar, int type) {
        this.task = task;
        this.button = button;
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        UpdateDownload.installOrDownload(task.activity, task.config, button, bar);
    }
}
