/*
 * Checked exception with an int code; its message is both the detail message and getMsg's result.
 */
package com.vivo.mobilead.request;

public class AdException extends Exception {
    private final int code;
    private final String msg;

    public AdException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
