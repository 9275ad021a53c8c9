package app.lib.core.common.net;

/**
 * The app's HTTP API: the listener a request's answer goes to (requests go through {@link HttpClientManager});
 * app.net.signed.LogUploader creates one and posts through its own OkHttp client.
 */
public class HttpApi {
    public HttpApi() {
    }

    public interface ResponseListener {
        void onResponse(HttpResponse response);
    }
}
