/*
 * Made only inside the http package, by HttpClient. An answered exchange gives a status and a
 * body; a failed one gives -1, an empty body and the exception. code, address and message are
 * copies of the same three values under the names the lookup step reads.
 */
package com.vivo.httpdns.http;

/**
 * A server's answer: the HTTP status and body, or the exception that stopped the exchange.
 * The lookup step reads the same values as code, address and message.
 */
public class DnsQueryResult {

    public final int statusCode;
    public final String body;
    public final HttpException exception;

    public final int code;
    public final String address;
    public final String message;

    DnsQueryResult(int statusCode, String body, HttpException exception) {
        this.statusCode = statusCode;
        this.body = body;
        this.exception = exception;
        this.code = statusCode;
        this.address = body;
        this.message = exception == null ? "" : exception.toString();
    }

    public boolean hasError() {
        return exception != null;
    }

    public boolean isSuccessful() {
        // Needs both no exception and a 2xx status: 204 passes, while 301 and 500 don't.
        return exception == null && statusCode >= 200 && statusCode < 300;
    }

    /**
     * @return true when the exchange failed (same as {@link #hasError()})
     */
    public boolean isOk() {
        return hasError();
    }

    /**
     * @return true when the server answered with success (same as {@link #isSuccessful()})
     */
    public boolean isRedirect() {
        return isSuccessful();
    }
}
