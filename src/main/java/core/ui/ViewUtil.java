/*
 * Small view helpers: detaching a view from its parent ViewGroup, and orientation and large-screen
 * checks.
 */
package core.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import app.assets.loader.DeviceUtils;

public class ViewUtil {

    /** Takes the view out of its parent, if it has one. */
    public static void removeView(View view) {
        // A null view, or one whose parent is not a ViewGroup (none, or a view root), is left
        // alone, so callers need not check first.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void removeFromParent(View view) {
        removeView(view);
    }

    public static void recycleView(View view) {
        removeView(view);
    }

    public static boolean isPortrait(Context context) {
        // Anything other than landscape, including an undefined orientation, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet(Context context) {
        return DeviceUtils.isLargeScreen(context);
    }
}
