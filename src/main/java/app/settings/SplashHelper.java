/*
 * Gathers the launch screens' inputs in one lazily created singleton. These are facts about the
 * launch activity from the package manager, splash settings read by key from the config manager,
 * and small view helpers for full-screen windows, link dialogs and the fallback splash. Every
 * lookup goes through the shared SDK manager's context, so that context must be set before any
 * method here runs. Settings are read again on each call rather than cached, and values that fail
 * to parse fall back to off, 0 or empty.
 */
package app.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from
     * building two instances.
     */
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
        // A package with no launcher entry yields a null intent, and an intent without a component
        // can't be looked up, so both cases return null.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return null;
        }
        try {
            // Flags 0 is enough, because only name and screenOrientation are read from the result.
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
        // UNSPECIFIED means the manifest left the orientation open, so it falls through to the
        // device's configuration; any other value, such as SCREEN_ORIENTATION_SENSOR_LANDSCAPE, is
        // returned as declared.
        if (info != null && info.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return info.screenOrientation;
        }
        // Only a landscape configuration maps to landscape; portrait, square and undefined all
        // give SCREEN_ORIENTATION_PORTRAIT.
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
        // The typed getters below turn the missing-key default into false, 0 or an empty array.
        return ConfigManager.getInstance(context()).getValue(key, "");
    }

    public boolean isVivoDevice() {
        // A match on either field counts, compared without case, so "VIVO" or "Vivo" also give
        // true.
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
            // ACTION_VIEW lets the system pick the handler; when none exists, the exception is
            // logged instead of reaching the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger.error(TAG, "no app opens " + url, e);
        }
    }

    /*
     * The launch screens' settings, read through getSetting under this class's own keys
     * (the app's manifest meta-data); unset, each is off, empty or 0.
     */
    private static final String WATERMARK = "splash.watermark";
    private static final String LOGO_BAR = "splash.logo_bar";
    private static final String TAGS = "splash.tags";
    private static final String AGE_BADGE = "splash.age_badge";
    private static final String AGE_URL = "splash.age_url";

    public boolean isShowWatermark() {
        // Boolean.parseBoolean is true only for "true" in any letter case; "1", "yes" or an unset
        // key all read as false.
        return Boolean.parseBoolean(getSetting(WATERMARK));
    }

    public boolean isShowLogoBar() {
        return Boolean.parseBoolean(getSetting(LOGO_BAR));
    }

    /** The company tags (comma-separated in the setting) the consent screen picks its age tips by. */
    public String[] getTagArray() {
        String tags = getSetting(TAGS);
        // Tags are not trimmed: "a, b" gives "a" and " b", and "a,b," gives two tags because split
        // drops trailing empty strings.
        return TextUtils.isEmpty(tags) ? new String[0] : tags.split(",");
    }

    /** The age badge the consent screen shows: 1, 2 or 3, else 0 (none). */
    public int getRemoteIconType() {
        try {
            // trim lets " 2 " read as 2, and non-numeric text gives 0. Values outside 1 to 3 come
            // back as parsed; the range is applied in resolveButtonText.
            return Integer.parseInt(getSetting(AGE_BADGE).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The page that explains the age rating, "" when there is none. */
    public String getClickUrl() {
        return getSetting(AGE_URL);
    }

    /** The link behind the age badge of the given type: the age-rating page for a shown badge, else "". */
    public String resolveButtonText(Context context, int badgeType) {
        // Badge 2 gives the age-rating page, while 0, 4 or a negative type give "".
        return badgeType >= 1 && badgeType <= 3 ? getClickUrl() : "";
    }

    /** A dialog whose text is the link, opened in the browser on a tap. */
    public void showLinkDialog(Activity activity, String url) {
        SpannableString text = new SpannableString(url);
        // The span covers the whole text, so a tap anywhere on the message reaches LinkSpan with
        // this helper and the URL.
        text.setSpan(new LinkSpan(this, url, Color.BLUE), 0, url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // The message view is looked up only after show(), when the dialog's views exist; without
        // LinkMovementMethod the span would draw but taps would not reach it.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** The picture of the fallback splash: the app's icon. */
    public int getSplashId() {
        // ApplicationInfo.icon is 0 when the manifest sets no icon, and buildSplashView then adds
        // no picture.
        return context().getApplicationInfo().icon;
    }

    /** A full-screen view with the picture centred, shown while the splash ad loads. */
    public View buildSplashView(Activity activity, int drawableId) {
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.WHITE);
        // With 0 no image view is added, which leaves only the white background.
        if (drawableId != 0) {
            ImageView image = new ImageView(activity);
            image.setImageResource(drawableId);
            layout.addView(image, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return layout;
    }

    /** Turns the app's log output on or off (after the update dialog, the launch turns it back on). */
    public void setLogEnabled(boolean enabled) {
        SdkManager.shared().setLogEnabled(enabled);
    }
}
