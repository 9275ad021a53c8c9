/*
 * Extends DataResponse with six fields, each set through its own setter. Each setter stores its
 * value as given, with no checks, and a field that is never set keeps null or 0.
 */
package com.vivo.sdkplugin.response;

import com.vivo.unionsdk.net.DataResponse;

/** A plug-in server answer: message, kind, page to show (url and title), state and version. */
public class ResponseData extends DataResponse {
    private String message;
    private int type;
    private String url;
    private String title;
    private int state;
    private int version;

    public void setMessage(String message) { this.message = message; }
    public void setType(int type) { this.type = type; }
    public void setUrl(String url) { this.url = url; }
    public void setTitle(String title) { this.title = title; }
    public void setState(int state) { this.state = state; }
    public void setVersion(int version) { this.version = version; }
}
