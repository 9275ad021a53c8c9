/*
 * Forwards the answer to a mode-0 user-info update from UpdateUserInfoTask to the shared manager's
 * ResultListener as RESULT_USER_INFO. It is tagged with the task's agent type, and a fresh map is
 * handed to setHeaders first.
 */
package com.alnevio.bridge.manager;

import java.util.HashMap;

import app.callback.ResponseData;
import app.callback.ResponseDataCallback;

public class UpdateUserInfoCallback implements ResponseDataCallback
{
    public final UpdateUserInfoTask outer;
    
    public UpdateUserInfoCallback(final UpdateUserInfoTask outer) {
        this.outer = outer;
    }
    
    @Override
    public void onResult(final ResponseData responseData) {
        final HashMap<String, String> result = new HashMap<String, String>();
        responseData.setHeaders(result);
        SocialManager.getInstance().dispatchResult(SocialManager.RESULT_USER_INFO, this.outer.agentType, responseData, result);
    }
}
