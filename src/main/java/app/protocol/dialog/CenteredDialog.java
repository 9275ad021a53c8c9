/*
 * Sets the content view, then resizes the window through its layout params: non-negative sizes are
 * converted from dp to pixels with DensityUtil2, and the window is centred.
 */
package app.protocol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import core.ui.DensityUtil2;

/**
 * A dialog of the given layout and style, centred on the screen, its size given in dp
 * (a negative size is a ViewGroup.LayoutParams constant: -1 match the screen, -2 wrap the content).
 */
public class CenteredDialog extends Dialog {

    public CenteredDialog(Context context, float widthDp, float heightDp, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, -2 stays WRAP_CONTENT, while 300 becomes DensityUtil2's pixel value for
            // 300 dp; a fractional negative such as -1.5 truncates to -1.
            params.width = widthDp < 0 ? (int) widthDp : DensityUtil2.dpToPx(context, widthDp);
            params.height = heightDp < 0 ? (int) heightDp : DensityUtil2.dpToPx(context, heightDp);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
}
