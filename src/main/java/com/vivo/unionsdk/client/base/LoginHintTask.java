/*
 * When run, opens a web URL through the account manager in the activity of the owner's login task,
 * then reports a stat event for that activity.
 */
package com.vivo.unionsdk.client.base;

import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.SafetyTask;

import app.text.decode.StringDecoder;

public class LoginHintTask extends SafetyTask {
    public final LoginStep owner;

    public LoginHintTask(LoginStep owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void doTask() {
        AccountManager.getInstance().openWebUrl(this.owner.loginTask.activity, StringDecoder.decodeString(new byte[0], 163), 0);
        StatReporter.reportEvent(this.owner.loginTask.activity, StringDecoder.decodeString(new byte[0], 232), new String[0]);
    }
}
