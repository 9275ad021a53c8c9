/*
 * Keeps one process-wide account hub that records the application context once, holds one login
 * callback per activity class, and sends login results out to them. Results enter through
 * dispatchLoginResult, which stores a success flag and identity, calls each callback's login,
 * logout or cancel method, and reports statistics through reportLogin. The activity lifecycle
 * listener registered in init tracks which login activity is in front, so openWebUrl can launch
 * from it. The same listener drops an activity class's callback when that activity is destroyed.
 * Until init runs, appContext stays null, so the preference write is skipped and reports receive a
 * null context.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.info.OrderParams;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.PayPreferences;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class AccountManager {
    private static AccountManager instance;
    private Context appContext;
    private int appType;
    private HashMap<String, VivoAccountCallback> callbacks;
    private Activity currentActivity = null;
    private boolean isLoginActive;
    private OrderParams loginInfo;
    private String packageName;
    /**
     * Last known resumed state for each activity's canonical name. It is set true only when a
     * login activity resumes and false when any activity pauses, and entries are never removed.
     */
    private HashMap<String, Boolean> activityStatus = new HashMap<>();

    public OrderParams getLoginInfo() {
        return loginInfo;
    }

    public boolean isLoginActive() {
        // True while at least one activity class that resumed as a login activity has not paused
        // since then; the isLoginActive field is not read here.
        return activityStatus.containsValue(true);
    }

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls still
     * share one object.
     */
    public static synchronized AccountManager getInstance() {
        AccountManager accountManager;
        synchronized (AccountManager.class) {
            if (instance == null) {
                instance = new AccountManager();
            }
            accountManager = instance;
        }
        return accountManager;
    }

    public void init(Context context, VivoConfigInfo vivoConfigInfo) {
        // Only the first call takes effect, keeping that context, package name and app type; later
        // calls just log a warning. The application context is cast to Application because the
        // lifecycle registration needs one.
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
            this.packageName = this.appContext.getPackageName();
            this.appType = vivoConfigInfo.getAppType();
            LOG.i(StringDecoder2.decode(new byte[0], 255), StringDecoder2.decode(new byte[0], 159) + this.packageName + StringDecoder.decodeString(new byte[0], 70) + this.appType);
            registerLifecycle((Application) this.appContext);
            return;
        }
        LOG.w(StringDecoder2.decode(new byte[0], 209), StringDecoder2.decode(new byte[0], 140));
    }

    public void registerCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        if (activity == null) {
            return;
        }
        if (this.callbacks == null) {
            this.callbacks = new HashMap<>();
        }
        // Callbacks are keyed by canonical class name, so a second registration from the same
        // activity class replaces the first. A null callback is stored but skipped at dispatch.
        this.callbacks.put(activity.getClass().getCanonicalName(), vivoAccountCallback);
    }

    public void dispatchLoginResult(int i, OrderParams orderParams, int i2) {
        Context context = this.appContext;
        if (context != null) {
            // Stores true only for code 0 with non-null parameters; any other result, including a
            // logout, stores false.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(StringDecoder.decodeString(new byte[0], 70), i == 0 && orderParams != null).commit();
        }
        if (orderParams != null) {
            // The identity is saved whenever parameters arrive, even when the code is not a
            // success.
            PayPreferences.getInstance(this.appContext).saveIdentity(orderParams.getIdentity());
        }
        HashMap<String, VivoAccountCallback> hashMap = this.callbacks;
        if (hashMap != null) {
            for (Map.Entry<String, VivoAccountCallback> entry : hashMap.entrySet()) {
                VivoAccountCallback value = entry.getValue();
                if (value != null) {
                    if (!(entry.getKey() == null || !(entry.getKey() instanceof String))) {
                        LOG.d(StringDecoder.decodeString(new byte[0], 12), StringDecoder.decodeString(new byte[0], 65) + entry.getKey());
                    }
                    LOG.d(StringDecoder.decodeString(new byte[0], 229), StringDecoder2.decode(new byte[0], 176) + value.toString());
                    // Code 0 with parameters is a login, and code 2 is a logout carrying i2. Every
                    // other case is a cancel, including code 0 with null parameters: i=0,
                    // orderParams=null reaches the cancel branch and calls reportLogin(0, null,
                    // null). A report is sent once per non-null callback, so two registered
                    // callbacks produce two reports.
                    if (i == 0 && orderParams != null) {
                        value.onVivoAccountLogin(orderParams.getOpenId(), orderParams.getNickname(), orderParams.getAuthToken());
                        reportLogin(i, orderParams.getIdentity(), orderParams.getNickname());
                    } else if (i == 2) {
                        value.onVivoAccountLogout(i2);
                    } else {
                        value.onVivoAccountLoginCancel();
                        reportLogin(i, null, null);
                    }
                }
            }
        }
    }

    private void reportLogin(int i, String str, String str2) {
        String str3;
        // Picks the result label from the code. Code 0 and any code other than 2 get two different
        // labels, while code 2 leaves the label null.
        if (i == 0) {
            str3 = StringDecoder2.decode(new byte[0], 25);
        } else if (i != 2) {
            str3 = StringDecoder2.decode(new byte[0], 215);
        } else {
            str3 = null;
        }
        HashMap hashMap = new HashMap();
        hashMap.put(StringDecoder2.decode(new byte[0], 42), StringDecoder.decodeString(new byte[0], 146));
        hashMap.put(StringDecoder2.decode(new byte[0], 47), str3);
        hashMap.put(StringDecoder.decodeString(new byte[0], 123), StringDecoder2.decode(new byte[0], 66));
        StatReporter.reportWithExtra(hashMap, this.appContext, this.appType, this.packageName, str, str2);
    }

    public void reportStatus(String str) {
        // Sends one of two fixed values depending on whether str is null or empty.
        StatReporter.reportEvent(this.appContext, StringDecoder2.decode(new byte[0], 109), new String[]{TextUtils.isEmpty(str) ? StringDecoder.decodeString(new byte[0], 146) : StringDecoder2.decode(new byte[0], 206)});
    }

    public void openWebUrl(Activity activity, String str, int i) {
        // Only http or https URLs are launched; anything else returns without doing anything.
        if (URLUtil.isNetworkUrl(str)) {
            HashMap hashMap = new HashMap();
            hashMap.put(StringDecoder.decodeString(new byte[0], 12), String.valueOf(1001));
            hashMap.put(StringDecoder.decodeString(new byte[0], 88), str);
            hashMap.put(StringDecoder2.decode(new byte[0], 94), String.valueOf(i));
            // Launches from the tracked login activity if there is one, otherwise from the
            // caller's activity; the package name always comes from the caller's activity.
            Activity activity2 = this.currentActivity;
            if (activity2 == null) {
                activity2 = activity;
            }
            JumpUtils.jumpToClientActivity(activity2, StringDecoder2.decode(new byte[0], 46), activity.getPackageName(), hashMap);
        }
    }

    public void setLoginInfo(OrderParams orderParams) {
        this.loginInfo = orderParams;
    }

    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityPaused(Activity activity) {
                // Every callback except resume resets the isLoginActive field to false.
                AccountManager.this.isLoginActive = false;
                AccountManager.this.activityStatus.put(activity.getClass().getCanonicalName(), false);
            }

            public void onActivityResumed(Activity activity) {
                String canonicalName = activity.getClass().getCanonicalName();
                // Only activities that ActivityFilter accepts as login activities become
                // currentActivity or get a true status.
                if (ActivityFilter.isLoginActivity(canonicalName)) {
                    AccountManager.this.currentActivity = activity;
                    AccountManager.this.isLoginActive = true;
                    AccountManager.this.activityStatus.put(canonicalName, true);
                }
            }

            public void onActivityDestroyed(Activity activity) {
                AccountManager.this.isLoginActive = false;
                // Clears the reference only if the destroyed activity is the tracked one, so
                // destroying another activity leaves it in place.
                if (AccountManager.this.currentActivity == activity) {
                    AccountManager.this.currentActivity = null;
                }
                if (AccountManager.this.callbacks != null) {
                    // Removal is by class name, so destroying any instance of a class drops the
                    // callback registered from any instance of that class.
                    AccountManager.this.callbacks.remove(activity.getClass().getCanonicalName());
                }
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                AccountManager.this.isLoginActive = false;
            }

            public void onActivityStarted(Activity activity) {
                AccountManager.this.isLoginActive = false;
            }

            public void onActivityStopped(Activity activity) {
                AccountManager.this.isLoginActive = false;
            }

            public void onActivityCreated(Activity activity, Bundle bundle) {
                AccountManager.this.isLoginActive = false;
            }
        });
    }
}
