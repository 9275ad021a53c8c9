/*
 * Forwards an activity's lifecycle callbacks to a LifecycleRegistry it owns, so observers of
 * getRegistry see the same events, and to NativeAd and other ad and stats helpers. The host
 * activity must call each onActivity method from its matching callback. On resume and on each new
 * intent, handleDeeplink reads the intent's extras and URI query parameters into a string map for
 * AdManager2. Gaining window focus triggers an ad show attempt unless the hide flag is 1.
 */
package app.analytics2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import ads.nativead.AdController;
import app.assets.loader.Logger;
import app.sdk.platform.launcher.core.NativeAd;
import app.sdk.launcher.StatsReporter;
import app.settings.SplashHelper;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class LifecycleHelper {

    /**
     * Events reach observers of this registry only when the host calls the matching method below.
     */
    public LifecycleRegistry registry;

    public LifecycleHelper(LifecycleOwner owner) {
        this.registry = new LifecycleRegistry(owner);
    }

    /**
     * The registry sees ON_CREATE before the ad SDK, the stage-4 stats report and the splash
     * window styling run.
     */
    public void onActivityCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        NativeAd.onActivityCreate(activity);
        StatsReporter.reportStage(4);
        SplashHelper.getInstance().applyWindowStyle(activity);
    }

    public Lifecycle getRegistry() {
        return registry;
    }

    public void onActivityStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onActivitySaveInstanceState() {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        NativeAd.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * An ad show is attempted each time focus is gained, unless the hide flag equals exactly 1;
     * any other value allows it. Losing focus does nothing.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        AdManager2 manager2 = AdManager2.getInstance();
        int hide = manager2.getHideAdFlag();
        if (hasFocus && hide != 1) {
            AdController controller = AdController.instance();
            controller.tryShow();
        }

    }

    /**
     * The activity's current intent is re-read on every resume, so the same extras are passed to
     * AdManager2 again each time.
     */
    public void onActivityResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        NativeAd.onActivityResume(activity);
        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 25));
        Intent intent = activity.getIntent();
        handleDeeplink(intent);
    }

    public void onActivityPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        NativeAd.onActivityPause(activity);
    }

    public void onActivityStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 59), StringDecoder.decodeString(new byte[]{}, 139));
    }

    public void onActivityDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * The new intent is processed directly. activity.getIntent() is not changed here, so a later
     * resume reads the earlier intent unless the host updates it.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        NativeAd.handleNewIntent(activity, intent);
        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 207) + intent);
        handleDeeplink(intent);
    }

    // Collects the intent extras and URI query parameters as deeplink parameters.
    public final void handleDeeplink(Intent intent) {
        ComponentName component;
        // Intents with no explicit component are ignored, even if they carry data.
        if (intent == null) return;
        component = intent.getComponent();
        if (component == null) return;
        String className = component.getClassName();
        // This is a substring match, so any target class whose name contains the brand name
        // qualifies.
        if (className.contains(SplashHelper.getInstance().getBrandName())) {
            Bundle bundle = intent.getExtras();
            // Without extras, the data URI's query parameters are skipped too.
            if (bundle == null) return;
            HashMap<String, String> params = new HashMap<>();
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 155), StringDecoder.decodeString(new byte[]{}, 115) + key + StringDecoder2.decode(new byte[]{}, 207) + bundle.get(key));
                Object value = bundle.get(key);
                // Null extras are skipped, so they add no key.
                if (value == null) continue;
                // Each type is read again with its typed getter. Other types fall back to
                // String.valueOf, so a Long 42 becomes "42" and a Boolean becomes "true" or
                // "false".
                if (value instanceof String) {
                    params.put(key, bundle.getString(key));
                } else if (value instanceof Long) {
                    params.put(key, String.valueOf(bundle.getLong(key)));
                } else if (value instanceof Integer) {
                    params.put(key, String.valueOf(bundle.getInt(key)));
                } else if (value instanceof Boolean) {
                    params.put(key, String.valueOf(bundle.getBoolean(key)));
                } else {
                    params.put(key, String.valueOf(bundle.get(key)));
                }
            }
            // Query parameters are added after the extras, so a key present in both ends up with
            // the query value. For a repeated name, getQueryParameter returns the first value.
            Uri queryData = intent.getData();
            if (queryData != null) {
                keys = queryData.getQueryParameterNames();
                for (String key : keys) {
                    String value = queryData.getQueryParameter(key);
                    params.put(key, value);
                    Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 91) + key + StringDecoder.decodeString(new byte[]{}, 159) + value);
                }
            }
            // An empty map is never passed to AdManager2.
            if (params.size() > 0) {
                AdManager2 manager2 = AdManager2.getInstance();
                manager2.setDeeplinkParams(params);
            }
        }
    }


}
