package ads.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Host that also exposes its parent container.
 */
public interface ParentAdHost extends AdHost {
    @Override
    void addADView(View view, String adResource);

    @Override
    Activity getActivity();

    ViewGroup getParent();
}
