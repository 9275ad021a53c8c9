package com.alnevio.bridge.manager;

import java.util.HashMap;

import app.callback.ResponseData;
import app.callback.ResponseDataCallback;

public class UpdateUserInfoRetryCallback implements ResponseDataCallback
{
    public final UpdateUserInfoTask outer;
    
    public UpdateUserInfoRetryCallback(final UpdateUserInfoTask outer) {
        this.outer = outer;
    }
    
    @Override
    public void onResult(final ResponseData responseData) {
        responseData.setHeaders(new HashMap<String, String>());
        throw null;
    }
}
