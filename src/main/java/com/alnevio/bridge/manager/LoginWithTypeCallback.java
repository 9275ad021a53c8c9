/*
 * Forwards the answer to a typed login from LoginWithTypeTask to the shared manager's
 * ResultListener as RESULT_LOGIN, tagged with the task's agent type. The loginType used is not
 * part of what is reported.
 */
package com.alnevio.bridge.manager;

import java.util.HashMap;

import app.callback.ResponseData;
import app.callback.ResponseDataCallback;

public class LoginWithTypeCallback implements ResponseDataCallback
{
    public final LoginWithTypeTask outer;
    
    public LoginWithTypeCallback(final LoginWithTypeTask outer) {
        this.outer = outer;
    }
    
    @Override
    public void onResult(final ResponseData responseData) {
        final HashMap<String, String> result = new HashMap<String, String>();
        responseData.setHeaders(result);
        SocialManager.getInstance().dispatchResult(SocialManager.RESULT_LOGIN, this.outer.agentType, responseData, result);
    }
}
