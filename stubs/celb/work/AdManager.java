// Stand-in for the ad service of another app's ad framework (celb.*), which ads.AdController was written against;
// no registry serves it. Like an ad service with no ad to give, it shows nothing at any position (and logs the
// ask), has no video ready and no ad position set configured.
package celb.work;

import android.util.Log;

public class AdManager {
    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager instance() {
        return INSTANCE;
    }

    public void showPosAds(String pos, String tag) {
        Log.i(TAG, "showPosAds " + pos + " " + tag + ": no ad");
    }

    public boolean isVideoReady(String pos) {
        return false;
    }

    public Adpos getDefaultSKU() {
        return null;
    }
}
