/*
 * Builds the dialog with the privacy style and layout, and turns off both kinds of dismissal, so
 * neither the back key nor a touch outside closes it.
 */
package com.landeno.privacyview;

import android.app.Dialog;
import android.content.Context;

import com.zf.gwxqc.vivo.R;

/** The privacy dialog's window (layout privacy_dialog): the tips with their links, exit and enter. */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.screens_privacy);
        setContentView(R.layout.privacy_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
