/*
 * Keeps one OkHttpClient with 10-second connect and read timeouts and uses it to send GET requests
 * asynchronously. Every outcome becomes an HttpResponse for the caller's listener. Each call
 * reaches the listener exactly once: with the server's status and body, or with -1 and an empty
 * body on failure.
 */
package app.lib.core.common.net;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Sends the app's plain HTTP requests on OkHttp's threads and hands each answer to its listener. */
public class HttpClientManager {
    private static HttpClientManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static synchronized HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    /** GETs the URL with the headers (may be null); a failed request answers code -1 and an empty body. */
    public void getAsync(String url, Map<String, String> headers, final HttpApi.ResponseListener listener, String tag) {
        Request.Builder builder;
        try {
            // A malformed URL makes the builder throw, and the listener is then called at once on
            // the caller's thread rather than on an OkHttp thread. The tag lets calls sharing it
            // be found later in OkHttp, for example to cancel them.
            builder = new Request.Builder().url(url).tag(tag);
        } catch (IllegalArgumentException e) {
            listener.onResponse(new HttpResponse(-1, ""));
            return;
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onResponse(new HttpResponse(-1, ""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                // The body is closed by the try block whether or not reading succeeds. A read
                // error is reported as -1 even though a status had arrived.
                try (ResponseBody body = response.body()) {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    listener.onResponse(new HttpResponse(-1, ""));
                    return;
                }
                // Non-2xx statuses are passed on with their body; judging them is left to the
                // listener.
                listener.onResponse(new HttpResponse(response.code(), text));
            }
        });
    }
}
