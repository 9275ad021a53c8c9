/*
 * Two static helpers that wire taps on views: one dismisses a dialog, the other makes a view
 * clickable.
 */
package ad.view.util;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

/** Joins the ad SDK's dialog buttons to the dialog they belong to. */
public class AdViewHelper {
    /** A tap on the button closes the dialog. */
    public static void bindButtonToActivity(Button button, Dialog dialog) {
        button.setOnClickListener(v -> dialog.dismiss());
    }

    /** A banner's action view takes taps. */
    public static void bindBannerView(View view) {
        // A clickable view consumes touches, so taps stop at it instead of reaching views beneath.
        view.setClickable(true);
    }
}
