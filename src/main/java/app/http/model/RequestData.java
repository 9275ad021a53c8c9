/*
 * Mutable holder for the separate parts of one request, filled by setters and read back by
 * getters. No setter checks its input or derives one field from another, so each part stays null
 * until the caller sets it.
 */
package app.http.model;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class RequestData {
    public String url;
    public String method;
    public String host;
    public String query;
    public String target;
    public String scheme;
    public String body;
    public String path;

    /**
     * Leaves every field null.
     */
    public RequestData() {
    }
    /**
     * Stores its argument in target, not url, so getUrl still returns null after this constructor.
     */
    public RequestData(String url) {
        this.target = url;
    }
    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getHost() {
        return host;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getScheme() {
        return scheme;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getQuery() {
        return query;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getTarget() {
        return target;
    }

    /** The order a pay request is about: its target. */
    public String getOrderNo() {
        // Returns the same value as getTarget, so setTarget also changes the order number reported
        // here.
        return target;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Builds a debug string by alternating decoded label pieces with the eight field values,
        // putting a single quote after each value; fields never set print as null.
        return StringDecoder.decodeString(new byte[]{}, 97) +
                target + '\'' +
                StringDecoder2.decode(new byte[]{}, 111) +
                host + '\'' +
                StringDecoder2.decode(new byte[]{}, 118) +
                scheme + '\'' +
                StringDecoder.decodeString(new byte[]{}, 26) +
                method + '\'' +
                StringDecoder2.decode(new byte[]{}, 138) +
                query + '\'' +
                StringDecoder.decodeString(new byte[]{}, 71) +
                url + '\'' +
                StringDecoder2.decode(new byte[]{}, 116) +
                body + '\'' +
                StringDecoder2.decode(new byte[]{}, 103) +
                path + '\'' +
                '}';
    }
}
