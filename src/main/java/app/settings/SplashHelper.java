package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import app.assets.loader.ConfigManager;
import app.assets.loader.DeviceUtils;
import app.assets.loader.Logger;
import app.sdk.launcher.SdkManager;

/**
 * The app's launch settings: the launch (game) activity and its screen orientation from the
 * manifest, the window style of full-screen screens, and the config settings by key.
 */
public class SplashHelper {
    private static final String TAG = "SplashHelper";
    private static SplashHelper instance;

    public static synchronized SplashHelper getInstance() {
        if (instance == null) {
            instance = new SplashHelper();
        }
        return instance;
    }

    private static Context context() {
        return SdkManager.shared().getContext();
    }

    /** The manifest entry of the app's launch activity, or null when it has none. */
    private static ActivityInfo launchActivity() {
        Context context = context();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return null;
        }
        try {
            return context.getPackageManager().getActivityInfo(launch.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app's screen orientation (an ActivityInfo.SCREEN_ORIENTATION_* value): the launch
     * activity's, else the one the device is in.
     */
    public int getIconType() {
        ActivityInfo info = launchActivity();
        if (info != null && info.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return info.screenOrientation;
        }
        return context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** The class name of the app's launch activity, "" when it has none. */
    public String getBrandName() {
        ActivityInfo info = launchActivity();
        return info == null ? "" : info.name;
    }

    /** A config setting by key, "" when it is not set. */
    public String getSetting(String key) {
        return ConfigManager.getInstance(context()).getValue(key, "");
    }

    public boolean isVivoDevice() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    /** The style of the app's full-screen screens: no status bar, system bars hidden. */
    public void applyWindowStyle(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemUi(activity);
    }

    public void hideSystemUi(Activity activity) {
        if (activity != null) {
            DeviceUtils.setImmersiveMode(activity);
        }
    }

    /** Opens the link in the browser (or whatever handles it) from the activity. */
    public static void openUrl(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger.error(TAG, "no app opens " + url, e);
        }
    }
}
