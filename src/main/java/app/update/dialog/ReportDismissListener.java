/*
 * Holds only the dialog it was built with and dismisses it when the button is tapped, leaving the
 * download state as it is.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;

/** The optional update's other button: not now, the dialog closes. */
public class ReportDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    public ReportDismissListener(ShowUpdateDialogTask task, int type, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
