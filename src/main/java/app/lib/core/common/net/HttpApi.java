package app.lib.core.common.net;

/** The app's HTTP layer; app.net.signed.LogUploader creates one and posts through its own OkHttp client. */
public class HttpApi {
    public HttpApi() {
    }
}
