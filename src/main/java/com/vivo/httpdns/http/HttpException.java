/*
 * HttpClient throws it when a request can't be made, and carries it with its cause inside a
 * DnsQueryResult when I/O fails.
 */
package com.vivo.httpdns.http;

/**
 * A request to a server could not be made or answered.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
