/*
 * Starts the web login chain: doTask syncs the account cookies for the activity and passes a
 * LoginStep, which carries on only once the sync completes.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;

import com.vivo.unionsdk.account.AccountCookieManager;
import com.vivo.unionsdk.utils.SafetyTask;

/** Web login: puts the stored account cookies back into the web view, then opens the login page. */
public class LoginTask extends SafetyTask {
    public final LocalSdkImpl client;
    public final Activity activity;

    public LoginTask(LocalSdkImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        // Nothing else happens here; the page opens only from the completion callback.
        AccountCookieManager.getInstance(activity).syncCookies(new LoginStep(this));
    }
}
