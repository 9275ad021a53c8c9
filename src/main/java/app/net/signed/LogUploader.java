/*
 * Queues log strings and posts them over HTTP from a background thread. getSharedInstance fetches
 * the provider's instance and calls initClient, which on its first call builds an OkHttpClient and
 * starts the worker thread. enqueue appends to a shared list, and the worker checks that list
 * every 10 ms, handing the oldest entry to upload through postFromInstance. upload posts the entry
 * to the address from getUploadUrl, trying up to three times until a 200 reply.
 */
package app.net.signed;

import android.text.TextUtils;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.assets.loader.Logger;
import app.sdk.launcher.SdkManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.lib.core.common.net.HttpApi;
import core.instance.InstanceProvider;

public class LogUploader extends InstanceProvider {

    /**
     * Shared by enqueue callers and the worker thread; CopyOnWriteArrayList lets both use it
     * without explicit locking.
     */
    public CopyOnWriteArrayList<String> pending = new CopyOnWriteArrayList<>();
    public OkHttpClient client = null;
    /**
     * Guards initClient so each instance builds one client and starts one worker thread.
     */
    public boolean initialized = false;

    /**
     * Cached upload address; empty means it is not yet resolved from the splash config.
     */
    public String url;

    public static LogUploader getSharedInstance() {
        LogUploader instance = (LogUploader) InstanceProvider.getInstance(LogUploader.class);
        instance.initClient();
        return instance;
    }

    // Polls the queue and uploads pending entries one at a time.
    public void startWorker() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The loop has no exit, so the worker runs for the life of the process.
                do {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (pending.size() > 0) {
                        // Only this thread removes entries, so the head seen by the size check is
                        // still present; taking index 0 keeps upload order first-in, first-out.
                        String remove = pending.remove(0);
                        postFromInstance(LogUploader.this, remove);
                    }
                } while (true);

            }
        }.start();
    }

    public void enqueue(String jsonLog) {
        this.pending.add(jsonLog);
    }

    public LogUploader() {
        new HttpApi();
        url = "";
    }

    public final String getUploadUrl() {
        if (TextUtils.isEmpty(url)) {
            // A value found in the splash config is cached in url, so later calls skip this
            // lookup.
            if (SdkManager.shared().getSplashConfig() != null) {
                if (!TextUtils.isEmpty(SdkManager.shared().getSplashConfig().getConfigValue(StringDecoder2.decode(new byte[]{}, 120), ""))) {
                    url = SdkManager.shared().getSplashConfig().getConfigValue(StringDecoder.decodeString(new byte[]{}, 202), "");
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            // The fallback is returned without being cached, so the config is checked again on the
            // next call.
            return StringDecoder2.decode(new byte[]{}, 236);
        }
        return url;
    }

    public final void initClient() {
        if (initialized) {
            return;
        }
        // Set before building, so a second call returns early even while setup is under way.
        initialized = true;
        this.client = new OkHttpClient();
        client = client.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY).build();
        startWorker();
    }

    public final void upload(String jsonLog) {
        // With three attempts, a server answering non-200 each time gets three posts before the
        // entry is dropped; an exception ends all attempts, because the catch sits outside the
        // loop.
        int retry = 3;
        RequestBody body = null;
        try {
            MediaType mediaType = MediaType.parse(StringDecoder2.decode(new byte[]{}, 216));
            // Built once and reused for every attempt.
            body = RequestBody.create(mediaType, jsonLog.getBytes());
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            while (retry > 0) {
                retry --;
                Request request = new Request.Builder().url(getUploadUrl())
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                int code = response.code();
                response.message();
                String res = response.body().string();
                Logger.debugWithStack( StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 237) + res);
                if (code == 200) break;
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void postFromInstance(final LogUploader object, final String remove) {
        object.upload(remove);
    }
}
