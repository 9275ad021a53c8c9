/*
 * Wraps a failed request as a numeric code. Only code 0 gets a decoded message; every other code
 * leaves the message null.
 */
package com.vivo.unionsdk.net;

import app.text.decode.StringDecoder2;

/**
 * 业务请求失败以后的套壳子
 */
public class DataLoadError {

    private String message;
    private int code = -1;

    public DataLoadError(int type) {
        code = type;
        if (type == 0) {
            message = StringDecoder2.decode(new byte[]{}, 211);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
