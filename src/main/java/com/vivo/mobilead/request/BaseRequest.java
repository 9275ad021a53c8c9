/*
 * Abstract base for requests that keeps a type, a name set from the URL, a public callback, and
 * volatile canceled and finished flags. Subclasses supply the parameters and parse a NetResponse
 * into T, and deliver() hands that result to the callback.
 */
package com.vivo.mobilead.request;

import java.util.Map;

import app.text.decode.StringDecoder2;

/**
 * 例行网络请求基类
 */
public abstract class BaseRequest<T> extends HttpBase {

    private final int type;
    private final String name;
    /**
     * volatile so a flag set on one thread is seen by a thread checking it on another.
     */
    private volatile boolean canceled = false;
    private volatile boolean finished = false;
    /**
     * Public and reassignable; deliver() reads it once into a local, so a concurrent reset to null
     * between the check and the call cannot cause a NullPointerException.
     */
    public RequestCallback listener;

    public BaseRequest(int type, String url, RequestCallback callback) {
        this.type = type;
        name = url;
        listener = callback;
    }

    public abstract T parseResponse(NetResponse response) throws AdException;

    public abstract Map<String, String> getParams();

    public String getMethod() {
        return StringDecoder2.decode(new byte[]{}, 83);
    }

    public void deliver(T data) {
        RequestCallback callback = listener;
        if (callback != null) {
            callback.onResult(data);
        }
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /**
     * Returns the url passed to the constructor.
     */
    public String getName() {
        return name;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public int getType() {
        return type;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}
