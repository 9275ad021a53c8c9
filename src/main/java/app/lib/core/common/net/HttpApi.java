/*
 * Declares the callback that receives the HttpResponse of a finished request.
 */
package app.lib.core.common.net;

/** The app's HTTP API: the listener a request's answer goes to (requests go through {@link HttpClientManager}). */
public class HttpApi {

    public interface ResponseListener {
        void onResponse(HttpResponse response);
    }
}
