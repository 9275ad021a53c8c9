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
        responseData.setHeaders(new HashMap<String, String>());
        throw null;
    }
}
