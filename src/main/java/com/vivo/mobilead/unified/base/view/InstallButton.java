/*
 * A plain text view; its only added method sets the text that shows the install state.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

/** The button that shows an ad's app download and install state. */
public class InstallButton extends TextView {
    public InstallButton(Context context) {
        super(context);
    }

    public void setInstallText(String text) {
        setText(text);
    }
}
