/*
 * Methods the static ad API calls on its provider: app and ad setup, showing, hiding and readiness
 * per AdType, and teardown.
 */
package ads.model;

import android.app.Activity;
import android.app.Application;

/** The ad provider the static ad API hands its requests to. */
public interface AdProvider {
    void onAppCreate(Application application);

    void initAds(Activity activity, int ctr, boolean snet);

    void showAd(AdType type);

    void hideAd(AdType type);

    boolean isAdReady(AdType type);

    void destroyAds();
}
