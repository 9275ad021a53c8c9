/*
 * On every tap, passes the task's current activity and config to UpdateDownload.installOrDownload,
 * together with the button and the bar. The button's tag carries the downloaded APK's path, so
 * each tap checks again whether the download has finished.
 */
package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The required update's button (type 1): installs the downloaded APK, else downloads it. */
public class DownloadClickListener implements View.OnClickListener {
    private final ShowUpdateDialogTask task;
    private final TextView button;
    private final ProgressBar bar;

    public DownloadClickListener(ShowUpdateDialogTask task, TextView button, TextView title, ProgressBar bar, int type) {
        this.task = task;
        this.button = button;
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        UpdateDownload.installOrDownload(task.activity, task.config, button, bar);
    }
}
