/*
 * Holds an ad-load failure as four final values set once by the constructor, so an instance never
 * changes after it is built; only the code and the message are read back through getters.
 */
package com.vivo.ad.model;

/** A failed ad load: code, message, and the request and ad it concerns when known. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;
    private final Object requestId;
    private final Object adId;

    public AdError(int errorCode, String errorMsg, Object requestId, Object adId) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.adId = adId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
