/*
 * A mutable result whose setters each return the same object, so a chain of calls, as in the
 * loader, builds and passes one value. Unset fields keep Java's defaults: not success, code 0 and
 * message null.
 */
package com.vivo.mobilead.util;

/** The outcome of an ad load: success, or the error code and message, with the ad source and type. */
public class AdErrorBuilder {
    private boolean success;
    private int code;
    private String message;
    private int source;
    private int adType;

    /**
     * The order of the setters does not matter, because each one only stores its own field.
     */
    public AdErrorBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public AdErrorBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public AdErrorBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AdErrorBuilder setSource(int source) {
        this.source = source;
        return this;
    }

    public AdErrorBuilder setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
