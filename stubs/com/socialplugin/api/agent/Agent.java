// Stand-in for the social plug-in API (com.socialplugin.api.agent.Agent) that the social SDK adapters
// (WeChat and the other sign-in services) implement; written from SocialManager's calls.
package com.socialplugin.api.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.callback.ResponseData;
import app.callback.ResponseDataCallback;

/** One social service: its type, sign-in, user info, share, invite; lifecycle calls default to nothing. */
public abstract class Agent {
    public abstract void init(Context context, Runnable onInited);

    public abstract int getType();

    public abstract boolean isInited();

    public abstract boolean isSupport();

    public abstract boolean isLogined();

    public abstract void login(ResponseDataCallback callback);

    public abstract void login(int loginType, ResponseDataCallback callback);

    public abstract void logout();

    public abstract ResponseData getLoginResult();

    public abstract ResponseData getUserInfo();

    public abstract void setUserInfo(HashMap<String, String> userInfo);

    public abstract void updateUserInfo(ResponseDataCallback callback);

    public abstract void updateUserInfo(ResponseDataCallback callback, int mode);

    public abstract void share(HashMap<String, String> params, ResponseDataCallback callback);

    public abstract void shareWithDialog(HashMap<String, String> params, ResponseDataCallback callback);

    public abstract void invite(HashMap<String, String> params, ResponseDataCallback callback);

    public abstract Boolean inviteEnable();

    public abstract void askPeopleForSomething(int kind, String[] people, String title, String message, ResponseDataCallback callback);

    public abstract void launchMiniProgram(String userName, String path);

    public abstract void openApplication();

    public abstract void openWxCustomer(String corporateId, String customerUrl, ResponseDataCallback callback);

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }
}
