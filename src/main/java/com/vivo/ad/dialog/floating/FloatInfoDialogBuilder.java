/*
 * Collects an ad and the show and dismiss listeners through chained setters. show then builds a
 * plain Dialog whose only content is a TextView holding the ad's title and description on two
 * lines, coloured from the app's reward colour resources. The dialog window is placed by the given
 * gravity and dims what lies behind it. Each show call builds a new dialog from the builder's
 * current values.
 */
package com.vivo.ad.dialog.floating;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.zf.gwxqc.vivo.R;

/** Builds the floating dialog that tells of an ad (its title and description) at a place of the screen. */
public class FloatInfoDialogBuilder {
    private final Context context;
    private AdItem2 ad;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;

    public FloatInfoDialogBuilder(Context context) {
        this.context = context;
    }

    public FloatInfoDialogBuilder setAd(AdItem2 ad) {
        this.ad = ad;
        return this;
    }

    public FloatInfoDialogBuilder setSourceAppend(String sourceAppend) {
        return this;
    }

    public FloatInfoDialogBuilder setOnShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
        return this;
    }

    public FloatInfoDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /** Shows the dialog at the gravity given, over the screen dimmed by dimAmount (0 to 1). */
    public Dialog show(int gravity, float dimAmount) {
        Dialog dialog = new Dialog(context);
        TextView text = new TextView(context);
        // Resources.getColor with a theme argument needs API 23 or later; a null theme takes the
        // colour as declared.
        text.setTextColor(context.getResources().getColor(R.color.reward_text, null));
        text.setBackgroundColor(context.getResources().getColor(R.color.reward_dialog_bg, null));
        // Without an ad the text is empty; with one, the title and description are joined by a
        // line break.
        text.setText(ad == null ? "" : ad.getTitle() + "\n" + ad.getDescription());
        dialog.setContentView(text);
        // The listeners are attached before dialog.show(), so the show listener fires for this
        // showing; null leaves that event unhandled.
        dialog.setOnShowListener(showListener);
        dialog.setOnDismissListener(dismissListener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            // FLAG_DIM_BEHIND must be set for setDimAmount to take effect: 0 leaves the background
            // as it is and 1 makes it fully dark.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
        dialog.show();
        // The dialog is returned so the caller can dismiss it.
        return dialog;
    }
}
