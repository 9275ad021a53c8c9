/*
 * Stand-in for the vivo game-service app's service (the outside vivo account sign-in and pay service the union SDK
 * binds to). A plain stand-in: it signs in the account it was given (none: the login is cancelled) and answers every
 * pay order unpaid.
 */
package com.vivo.plugin.service;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GameServiceStandIn extends ExecuteServiceAIDL.Stub {
    public static final int JUMP_LOGIN = 2;
    public static final String UNPAID = "-1";
    private static final String JUMP_COMMAND = "JumpCommand";

    private IAccountCallBack accountCallBack;
    private IPayAndRechargeCallBack payCallBack;
    private final List<String> commands = new ArrayList<>();
    private String openId;
    private String userName;
    private String authToken;

    /** The account the service has signed in; a login is answered with it. */
    public void signIn(String openId, String userName, String authToken) {
        this.openId = openId;
        this.userName = userName;
        this.authToken = authToken;
    }

    /** The keys of the commands received, in order. */
    public List<String> getCommands() {
        return commands;
    }

    @Override
    public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                                 int orientation, ISinglePayCallBack singlePayCallBack) {
        this.accountCallBack = accountCallBack;
        this.payCallBack = payCallBack;
    }

    @Override
    public void registerClient(IClient client, String packageName, String appKey, int appType, int sdkVersion) {
    }

    @Override
    public void registerProcessDeath(IBinder token, String packageName) {
    }

    @Override
    public void doCommand(String commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException {
        commands.add(commandKey);
        if (!JUMP_COMMAND.equals(commandKey)) {
            return;
        }
        JSONObject args;
        try {
            args = new JSONObject(jsonArg);
        } catch (Exception e) {
            throw new RemoteException("bad command arguments: " + jsonArg);
        }
        int jumpType = args.optInt("jumpType");
        if (jumpType == JUMP_LOGIN) {
            if (openId == null || accountCallBack == null) {
                if (accountCallBack != null) {
                    accountCallBack.loginCancel();
                }
            } else {
                accountCallBack.loginResult(openId, userName, authToken);
            }
        } else if (payCallBack != null) {
            String order = args.optString("transNo", args.optString("cpOrderNo"));
            payCallBack.payResult(order, false, UNPAID, null, null);
        }
    }

    @Override
    public boolean checkApkAbility(String ability, String arg1, String arg2) {
        return false;
    }
}
