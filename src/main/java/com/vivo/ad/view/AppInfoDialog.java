/*
 * A plain dialog whose whole content is one TextView, filled with the ad's app details when shown.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdItem3;
import com.zf.gwxqc.vivo.R;

/**
 * The app an ad advertises, told in a dialog: its permissions (type 0) or its developer and version (type 1).
 * {@link DialogListener} hears when it shows and goes.
 */
public class AppInfoDialog extends Dialog {
    public interface DialogListener {
        void onShow();

        void dismiss();
    }

    private final AdItem2 ad;
    private final TextView textView;

    public AppInfoDialog(Context context, AdItem2 ad, String sourceAppend) {
        super(context);
        this.ad = ad;
        textView = new TextView(context);
        // getColor with a theme argument needs API 23 or later.
        textView.setTextColor(context.getResources().getColor(R.color.reward_text, null));
        textView.setBackgroundColor(context.getResources().getColor(R.color.reward_dialog_bg, null));
        // The text view fills the dialog, so its background colour is the dialog's.
        setContentView(textView);
    }

    /**
     * Replaces any show and dismiss listeners set before; the listener must not be null, since it
     * is called without a check.
     */
    public void setDialogListener(final DialogListener listener) {
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        });
    }

    public void showWithType(int type) {
        AdItem3 app = ad.getAppInfo();
        // Without app info the dialog is never shown.
        if (app == null) {
            return;
        }
        // Any type other than 0 gives the developer and the version name on two lines.
        textView.setText(type == 0 ? app.getPermissions() : app.getDeveloper() + "\n" + app.getVersionName());
        show();
    }
}
