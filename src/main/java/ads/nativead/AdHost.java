package ads.nativead;

import android.app.Activity;
import android.view.View;

/**
 * Host that native ad views are added to.
 */
public interface AdHost {
    void addADView(View view, String adResource);
    Activity getActivity();
}
