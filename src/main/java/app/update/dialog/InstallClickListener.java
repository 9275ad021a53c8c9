/*
 * Adds no behaviour of its own: the constructor passes task, button and bar to the download
 * listener with a null title, so taps act exactly as there.
 */
package app.update.dialog;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The optional update's button (type 2): as the required update's, installs the downloaded APK, else downloads it. */
public class InstallClickListener extends DownloadClickListener {

    public InstallClickListener(ShowUpdateDialogTask task, Dialog dialog, TextView button, ProgressBar bar, int type) {
        super(task, button, null, bar, type);
    }
}
