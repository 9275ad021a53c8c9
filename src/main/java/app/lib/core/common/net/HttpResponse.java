/*
 * Immutable pair of a status code and a body text, built by HttpClientManager for its listeners.
 */
package app.lib.core.common.net;

/** A request's answer: the HTTP status (-1 when the request failed) and the body text ("" when none). */
public class HttpResponse {
    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
