package com.alnevio.bridge.manager;

import java.util.HashMap;

import app.callback.ResponseData;
import app.callback.ResponseDataCallback;

public class LoginCallback implements ResponseDataCallback
{
    public final LoginTask outer;
    
    public LoginCallback(final LoginTask outer) {
        this.outer = outer;
    }
    
    @Override
    public void onResult(final ResponseData responseData) {
        responseData.setHeaders(new HashMap<String, String>());
        throw null;
    }
}
