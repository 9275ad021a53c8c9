/*
 * The completion callback handed to the cookie sync; when it is called, it posts a LoginHintTask
 * to the UI thread, giving that task this step and through it the LoginTask.
 */
package com.vivo.unionsdk.client.base;

import com.vivo.unionsdk.account.CompletionCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

/** After the cookies are synced, opens the login page on the main thread. */
public class LoginStep implements CompletionCallback {
    public final LoginTask loginTask;

    public LoginStep(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void complete() {
        ThreadUtils.runOnUiThread(new LoginHintTask(this));
    }
}
