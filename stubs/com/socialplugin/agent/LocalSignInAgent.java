// Stand-in for a social SDK adapter behind com.socialplugin.api.agent.Agent (a sign-in service such as
// WeChat's): signs in a local account on this device, keeps its user info, and answers share, invite
// and customer-service calls for it; nothing leaves the device.
package com.socialplugin.agent;

import android.content.Context;

import com.socialplugin.api.agent.Agent;

import java.util.HashMap;
import java.util.UUID;

import app.callback.ResponseData;
import app.callback.ResponseDataCallback;

public class LocalSignInAgent extends Agent {
    public static final int TYPE = 1;
    public static final String KEY_OPENID = "openid";
    public static final String KEY_LOGIN_TYPE = "login_type";

    private boolean inited;
    private String openid;
    private int loginType;
    private final HashMap<String, String> userInfo = new HashMap<>();

    @Override
    public void init(Context context, Runnable onInited) {
        inited = true;
        onInited.run();
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isSupport() {
        return inited;
    }

    @Override
    public boolean isLogined() {
        return openid != null;
    }

    @Override
    public void login(ResponseDataCallback callback) {
        login(0, callback);
    }

    @Override
    public void login(int loginType, ResponseDataCallback callback) {
        if (openid == null) {
            // A random UUID stands in for the openid that a sign-in service would issue. It is
            // made only when none is held, so a second login keeps the same id, and only logout
            // clears it.
            openid = UUID.randomUUID().toString();
        }
        this.loginType = loginType;
        callback.onResult(getLoginResult());
    }

    @Override
    public void logout() {
        openid = null;
    }

    @Override
    public ResponseData getLoginResult() {
        if (openid == null) {
            return new ResponseData(-1, "not signed in", null);
        }
        HashMap<String, String> values = new HashMap<>();
        values.put(KEY_OPENID, openid);
        values.put(KEY_LOGIN_TYPE, String.valueOf(loginType));
        return new ResponseData(0, "signed in", values);
    }

    @Override
    public ResponseData getUserInfo() {
        if (openid == null) {
            return new ResponseData(-1, "not signed in", null);
        }
        HashMap<String, String> values = new HashMap<>(userInfo);
        values.put(KEY_OPENID, openid);
        return new ResponseData(0, "user info", values);
    }

    @Override
    public void setUserInfo(HashMap<String, String> info) {
        userInfo.putAll(info);
    }

    @Override
    public void updateUserInfo(ResponseDataCallback callback) {
        callback.onResult(getUserInfo());
    }

    @Override
    public void updateUserInfo(ResponseDataCallback callback, int mode) {
        callback.onResult(getUserInfo());
    }

    @Override
    public void share(HashMap<String, String> params, ResponseDataCallback callback) {
        callback.onResult(new ResponseData(0, "shared", params));
    }

    @Override
    public void shareWithDialog(HashMap<String, String> params, ResponseDataCallback callback) {
        share(params, callback);
    }

    @Override
    public void invite(HashMap<String, String> params, ResponseDataCallback callback) {
        callback.onResult(new ResponseData(0, "invited", params));
    }

    @Override
    public Boolean inviteEnable() {
        return openid != null;
    }

    @Override
    public void askPeopleForSomething(int kind, String[] people, String title, String message, ResponseDataCallback callback) {
        HashMap<String, String> values = new HashMap<>();
        values.put("count", String.valueOf(people == null ? 0 : people.length));
        callback.onResult(new ResponseData(0, message, values));
    }

    /**
     * The body is empty: no mini program is launched, and no result comes back to the caller.
     */
    @Override
    public void launchMiniProgram(String userName, String path) {
    }

    @Override
    public void openApplication() {
    }

    @Override
    public void openWxCustomer(String corporateId, String customerUrl, ResponseDataCallback callback) {
        // No customer-service chat is opened; the callback gets the local user info at once, or
        // the not-signed-in result.
        callback.onResult(getUserInfo());
    }
}
