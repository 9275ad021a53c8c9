/*
 * Installs or downloads, decided by the config's enabled flag and the button's tag together, both
 * of which are set only when a download finishes. A started download registers a listener that
 * maps event statuses onto the bar and the config. After that, the same button opens the file on
 * its next tap.
 */
package app.update.dialog;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import app.assets.loader.FileOpener;
import app.assets.loader.PrefsHelper;
import app.text.decode.StringDecoder;
import download.worker.DownloadTaskManager;
import download.worker.TaskEvent;

/**
 * The update dialog's button work: install the downloaded APK (its path is the button's tag),
 * else download it through the app's DownloadTaskManager, the progress bar following the
 * download and the path stored (by URL) where the dialog looks for it.
 */
class UpdateDownload {

    static void installOrDownload(final Activity activity, final UpdateConfig config, final TextView button, final ProgressBar bar) {
        // Both must hold: the flag says the download finished, and the tag supplies the file path
        // to open.
        if (config.isEnabled() && button.getTag() != null) {
            FileOpener.openFile(activity, new File((String) button.getTag()));
            return;
        }
        DownloadTaskManager manager = DownloadTaskManager.getInstance(activity);
        long id = manager.addTask(new DownloadTaskManager.TaskRequest(config.getUrl()));
        // Every tap that reaches here adds a new task and clears the paused flag.
        config.setPaused(false);
        manager.registerListener(id, new DownloadTaskManager.TaskListener() {
            @Override
            public void onTaskEvent(TaskEvent event) {
                // Status 1 moves the bar to event.progress (for example 40), 2 means finished with
                // the path in event.message, and 3 marks the config paused; other statuses change
                // nothing.
                if (event.getStatus() == 1) {
                    bar.setProgress(event.progress);
                } else if (event.getStatus() == 2) {
                    bar.setProgress(100);
                    // The path is stored under the download URL, and the tag set next lets the
                    // following tap install it.
                    PrefsHelper.putStringKeyed(StringDecoder.decodeString(new byte[0], 83), config.getUrl(), event.message);
                    button.setTag(event.message);
                    config.setEnabled(true);
                } else if (event.getStatus() == 3) {
                    config.setPaused(true);
                }
            }
        });
    }
}
