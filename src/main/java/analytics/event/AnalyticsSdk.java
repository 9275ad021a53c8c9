/*
 * Wraps the app's analytics pipeline in a lazily built singleton. Building it starts the pipeline,
 * hooks activity start and stop into it, and registers the crash client. Every public call ends in
 * event(String, HashMap), which copies the string parameters into an object map for trackEvent, so
 * pay records and plain events travel the same path under different ids. The first getInstance
 * call must come after SdkManager has its context and application, because the constructor reads
 * them once and never again.
 */
package analytics.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import com.umeng.umcrash.UMCrash;

import app.analytics.Analytics;
import app.crash.client.CrashClientImpl;
import app.sdk.launcher.SdkManager;

/**
 * The app's own analytics SDK as the native bridge (com.elmevo.bospsg), the pay core and
 * AnalyticsManager call it: every call becomes an event of the app's pipeline (app.analytics.Analytics),
 * which this SDK starts when it is first used and feeds with the activities' start and stop. It also
 * registers the app's crash client with the crash SDK.
 */
public class AnalyticsSdk {
    /** The event a pay call is recorded under; its values go in as the parameters below. */
    public static final String EVENT_PAY = "pay";

    /**
     * Built on the first getInstance call. That method is synchronized, so two threads cannot each
     * build one and register the lifecycle callbacks twice.
     */
    public static AnalyticsSdk instance;

    public static synchronized AnalyticsSdk getInstance() {
        if (instance == null) {
            instance = new AnalyticsSdk();
        }
        return instance;
    }

    private AnalyticsSdk() {
        Context context = SdkManager.shared().getContext();
        Application application = SdkManager.shared().getApplication();
        Analytics analytics = Analytics.getInstance();
        // Without an application there is no onApplicationCreate and no session timing; the
        // pipeline is still initialised below.
        if (application != null) {
            analytics.onApplicationCreate(application);
            application.registerActivityLifecycleCallbacks(new SessionCallbacks(analytics));
        }
        // init runs whatever the context is, but the crash client is registered only when the
        // context is non-null.
        analytics.init(context);
        if (context != null) {
            UMCrash.registerCrashClient(context, new CrashClientImpl());
        }
    }

    public void keyBehaviorEvent(String name, HashMap<String, String> params) {
        event(name, params);
    }

    public void event(String eventId, HashMap<String, String> params) {
        // Parameters are copied into a fresh map, so null params track the event with no values
        // and the caller's map is never handed on.
        Map<String, Object> values = new HashMap<>();
        if (params != null) {
            values.putAll(params);
        }
        Analytics.getInstance().trackEvent(eventId, values);
    }

    public void event(String eventId, String label) {
        HashMap<String, String> params = new HashMap<>(1);
        // The label is stored under the event id itself, e.g. event("level", "5") tracks "level"
        // with {level: "5"}.
        params.put(eventId, label);
        event(eventId, params);
    }

    /**
     * Numbers go in as text, e.g. pay(6.0, 60.0, 1) records amount "6.0", cashAmount "60.0" and
     * payType "1" under EVENT_PAY.
     */
    public void pay(double amount, double cashAmount, int payType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", String.valueOf(amount));
        params.put("cashAmount", String.valueOf(cashAmount));
        params.put("payType", String.valueOf(payType));
        event(EVENT_PAY, params);
    }

    /**
     * orderId is put in as given, while count, price and payType are turned to text like the
     * amount.
     */
    public void pay(double amount, String orderId, int count, double price, int payType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", String.valueOf(amount));
        params.put("orderId", orderId);
        params.put("count", String.valueOf(count));
        params.put("price", String.valueOf(price));
        params.put("payType", String.valueOf(payType));
        event(EVENT_PAY, params);
    }

    /** Hands the activities' start and stop to the pipeline, which times the session by them. */
    static final class SessionCallbacks implements Application.ActivityLifecycleCallbacks {
        private final Analytics analytics;

        SessionCallbacks(Analytics analytics) {
            this.analytics = analytics;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            analytics.onActivityStarted(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            analytics.onActivityStopped(activity);
        }

        /**
         * Only start and stop reach the pipeline; the remaining lifecycle callbacks are
         * deliberately empty.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
