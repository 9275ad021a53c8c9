/*
 * Test AdHost backed by a started Robolectric activity whose content is one FrameLayout; every ad
 * view goes into that frame whatever its resource type, so tests can inspect root's children.
 */
package ad.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import ads.nativead.AdHost;

/** A started activity whose content is one frame; ad views the host is given are added to that frame. */
class RootHost implements AdHost {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final FrameLayout root = new FrameLayout(activity);

    RootHost() {
        // Set as content so that views added to root are attached to the activity's window.
        activity.setContentView(root);
    }

    public void addADView(View view, String adResource) {
        root.addView(view);
    }

    public Activity getActivity() {
        return activity;
    }
}
