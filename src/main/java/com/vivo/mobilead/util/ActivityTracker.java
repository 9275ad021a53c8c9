/*
 * Shows a full-width popup at the top of an activity's window. Tapping its text starts the given
 * package's launch activity and closes the popup, and dismiss closes it from outside.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A bar over the current activity naming a newly installed app; a tap opens that app. */
public class ActivityTracker {
    private final Activity activity;
    private PopupWindow popup;

    public ActivityTracker(Activity activity) {
        this.activity = activity;
    }

    public void show(final String packageName, String label) {
        TextView text = new TextView(activity);
        text.setText(label);
        text.setGravity(Gravity.CENTER);
        // getLaunchIntentForPackage returns null for a package with no launcher activity; then
        // nothing starts, but the popup still closes.
        text.setOnClickListener(v -> {
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                activity.startActivity(launch);
            }
            dismiss();
        });
        popup = new PopupWindow(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the decor view, so it sits at the top of the whole window.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            // Cleared so that a second dismiss does nothing.
            popup = null;
        }
    }
}
