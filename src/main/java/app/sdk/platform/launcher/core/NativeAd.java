/*
 * Forwards each callback of the game activity to the ad, pay and social singletons, always in that
 * order, so the host activity needs one static call per lifecycle step. The consent check runs
 * only after all three create hooks have received the activity.
 */
package app.sdk.platform.launcher.core;

import android.app.Activity;
import android.content.Intent;

import ads.nativead.AdController;
import app.pay.order.PaySdk;
import app.sdk.launcher.SdkManager;
import com.alnevio.bridge.manager.SocialManager;

/**
 * Hands the game activity's lifecycle on to the parts that keep per-activity state: ads, pay, social;
 * on the app's first start the consent screen opens over the game.
 */
public class NativeAd {

    public static void onActivityCreate(Activity activity) {
        AdController.instance().activityOnCreate(activity);
        PaySdk.sharedInstance().activityOnCreate(activity);
        SocialManager.getInstance().activityOnCreate(activity);
        if (SdkManager.shared().isFirstLaunchFlag()) {
            SdkManager.shared().showConsentDialog();
        }
    }

    /**
     * Pay gets the result first, then social; the ad controller takes no result or new-intent
     * events here.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PaySdk.sharedInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        SocialManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onActivityResume(Activity activity) {
        AdController.instance().activityOnResume(activity);
        PaySdk.sharedInstance().activityOnResume(activity);
        SocialManager.getInstance().activityOnResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        AdController.instance().activityOnPause(activity);
        PaySdk.sharedInstance().activityOnPause(activity);
        SocialManager.getInstance().activityOnPause(activity);
    }

    /**
     * Pay's new-intent hook gets the intent alone, while social's also gets the activity.
     */
    public static void handleNewIntent(Activity activity, Intent intent) {
        PaySdk.sharedInstance().activityOnNewIntent(intent);
        SocialManager.getInstance().activityOnNewIntent(activity, intent);
    }
}
