/*
 * Holds the running Application, found through the framework's ActivityThread, and answers
 * activity lookups through ActivityStack, which it starts watching when it is created. Configs and
 * the first-launch flag are read lazily under the instance lock and kept for the life of the
 * instance. The other methods pass the engine's requests on to popups, notices, the consent
 * screen, web pages, analytics, the ad controller and the update check. Where an intent is
 * started, they prefer the front activity as context and fall back to the application with a
 * new-task flag.
 */
package app.sdk.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.milelia.PopupActivity;

import app.core.base.support.activity.ActivityStack;
import app.loader.state.NoticeDialog;
import app.settings.AppConfig;
import app.settings.SplashHelper;
import app.settings.XmlFieldParser;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.AppUtils;

/**
 * The app core's singleton: the application and its context, the activity in front,
 * the ad config (read through {@link AppConfig}) and splash config ({@link XmlFieldParser}),
 * and the calls the native game code makes on it.
 */
public class SdkManager {
    /**
     * Volatile so that the unlocked first read in shared() sees a fully built instance.
     */
    private static volatile SdkManager instance;

    private final Application application;
    private AppConfig adConfig;
    private XmlFieldParser splashConfig;

    SdkManager(Application application) {
        this.application = application;
        ActivityStack.getInstance().watch(application);
    }

    /** The instance for the running application (one per process; a new application gets a new one). */
    public static SdkManager shared() {
        // Uses reflection on a hidden framework class; any failure gives null, and a null
        // application keeps an existing instance.
        Application application = currentApplication();
        SdkManager current = instance;
        // Double-checked: the outer test avoids locking on the common path, and the inner test
        // stops two threads from each making an instance. When no instance exists yet, one is made
        // even if the application is null.
        if (current == null || (application != null && current.application != application)) {
            synchronized (SdkManager.class) {
                current = instance;
                if (current == null || (application != null && current.application != application)) {
                    current = new SdkManager(application);
                    instance = current;
                }
            }
        }
        return current;
    }

    /** The running process's Application, from the framework's ActivityThread. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public Application getApplication() {
        return application;
    }

    /** The activity in front while one is alive (dialogs need its window), else the application. */
    public Context getContext() {
        Activity activity = getCurrentActivity();
        // Falls back to the application, which cannot host dialogs but can start activities with a
        // new-task flag.
        return activity != null ? activity : application;
    }

    /** The activity in the foreground, else the one created last that is still alive. */
    public Activity getCurrentActivity() {
        Activity resumed = ActivityStack.getInstance().getResumedActivity();
        return resumed != null ? resumed : ActivityStack.getInstance().getTopActivity();
    }

    /** The activity created last that is still alive, whether or not it is in front. */
    public Activity getLastActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }

    /** The ad config, read on first use from the app's asset or files-dir config. */
    public synchronized AppConfig getAdConfig() {
        // Only a non-null config is kept, so a null result is loaded again on the next call.
        if (adConfig == null && application != null) {
            adConfig = AppConfig.load(application);
        }
        return adConfig;
    }

    /**
     * The splash config: the key/value XML held in the app's files-dir config file, under the
     * element app.util.AppUtils reads it from; null while there is none.
     */
    public synchronized XmlFieldParser getSplashConfig() {
        if (splashConfig == null && application != null) {
            // Once a non-null result is parsed it is kept, so later changes to the file are not
            // seen by this instance.
            splashConfig = XmlFieldParser.fromXml(AppUtils.readXmlValue(StringDecoder2.decode(new byte[]{}, 38)));
        }
        return splashConfig;
    }

    /** Shows the message in the popup notification strip at the top of the screen. */
    public void showMessage(String message) {
        Activity activity = getCurrentActivity();
        Context context = activity != null ? activity : application;
        Intent intent = new Intent(context, PopupActivity.class)
                .putExtra(StringDecoder.decodeString(new byte[]{}, 186), message);
        // When the application starts the activity, FLAG_ACTIVITY_NEW_TASK is required.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shows the server notices (their JSON) one after another over the last activity. */
    public void showNotice(String noticesJson) {
        NoticeDialog.getInstance().showNextNotice(noticesJson);
    }

    public void openUrl(String url) {
        SplashHelper.openUrl(getCurrentActivity(), url);
    }

    // pay and login: first start, the consent screen and the callbacks waiting for the start

    /** Told the result of the app's start once its steps are done. */
    public interface ResultCallback {
        void onResult(int result);
    }

    /**
     * Guarded by the list's own monitor, not by the instance lock.
     */
    private final java.util.List<ResultCallback> pendingCallbacks = new java.util.ArrayList<>();
    private Boolean firstLaunch;

    /** Keeps the callback until the app's start tells its result. */
    public void addPendingCallback(ResultCallback callback) {
        synchronized (pendingCallbacks) {
            pendingCallbacks.add(callback);
        }
    }

    /** Whether this run is the app's first: no earlier run left its mark in the app's preferences. */
    public synchronized boolean isFirstLaunchFlag() {
        // The first call on an instance reads the mark and then sets it, so the answer stays fixed
        // for the instance: true on every call during the first run and false in later runs.
        // Without an application it is false.
        if (firstLaunch == null && application != null) {
            android.content.SharedPreferences prefs = application.getSharedPreferences("sdk_manager", Context.MODE_PRIVATE);
            firstLaunch = !prefs.getBoolean("launched", false);
            // apply() updates memory at once and the disk later, so a new instance in the same
            // process already reads false.
            prefs.edit().putBoolean("launched", true).apply();
        }
        return firstLaunch != null && firstLaunch;
    }

    /** Opens the consent screen (com.selnovio.ProtocolDialogActivity) again. */
    public void showConsentDialog() {
        Context context = getCurrentActivity() != null ? getCurrentActivity() : application;
        android.content.Intent intent = new android.content.Intent().setClassName(context, "com.selnovio.ProtocolDialogActivity");
        // A non-activity context needs the new-task flag to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            app.assets.loader.Logger.w("SdkManager", "no consent screen: " + e);
        }
    }

    /** Turns the app's logcat output (core.logging.Logger) on or off: the debug panel's log switch. */
    public void setLogEnabled(boolean enabled) {
        core.logging.Logger.getInstance().setLogcatEnabled(enabled);
    }

    // the native bridge's calls (com.quanotia.cieccp): update facts, ads, tracking and web pages

    private java.util.HashMap<String, String> pendingParams;

    /** Keeps the update facts the engine handed over until {@link #reportUpdate()} hands them on. */
    public synchronized void setPendingParams(java.util.HashMap<String, String> params) {
        pendingParams = params;
    }

    /** Hands the kept update facts to the bridge's update check, once. */
    public void reportUpdate() {
        java.util.HashMap<String, String> params;
        // Taking and clearing the params under the lock hands each set over at most once, even
        // with concurrent calls; the bridge call itself runs outside the lock.
        synchronized (this) {
            params = pendingParams;
            pendingParams = null;
        }
        if (params != null) {
            com.quanotia.cieccp.ILbKEUrhb(params);
        }
    }

    /** Asks the ad controller for the full-screen ad it shows when the game comes back to the front. */
    public void showSplash() {
        ads.nativead.AdController controller = ads.nativead.AdController.instance();
        controller.showRequested = true;
        controller.tryShow();
    }

    /** The engine names no slot: the ad controller shows its full-screen ad the same way as the splash. */
    public void showInterstitial() {
        showSplash();
    }

    public void trackEvent(String key, String value) {
        com.talmetec.bridge.AnalyticsManager.getInstance().event(getContext(), key, value);
    }

    /** Opens the URL in the app's web view page, under the given tag. */
    public void showWebDialog(String url, String tag) {
        Activity activity = getCurrentActivity();
        // Falls back to the application when no activity is alive.
        app.launch.ActivityLauncher.get().openWebView(activity != null ? activity : application, url, tag);
    }

    /** Starts the analytics (once), which records the launch events. */
    public void trackLaunch() {
        com.talmetec.bridge.AnalyticsManager.getInstance().init(getContext());
    }

    /** Records an event under no name of its own, without parameters. */
    public void trackDefaultEvent() {
        com.talmetec.bridge.AnalyticsManager.getInstance().event(getContext(), "");
    }

    /** Tells the ad listeners the ad state the engine reports: 0 loading, 1 shown, 2 opened, 3 failed (with its code). */
    public void onStateChanged(int state, int code) {
        ads.nativead.AdController.instance().dispatchAdEvent(state, code);
    }
}
