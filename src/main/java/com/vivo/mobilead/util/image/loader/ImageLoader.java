/*
 * Entry point for loading images by URL: load hands a LoadRunnable to TaskExecutor. The static
 * tasks map, keyed by URL, lets concurrent loads of the same URL share one ImageTask. A private
 * HandlerThread's handler is lent to LoadRunnable, so map bookkeeping such as attaching callbacks
 * and removing finished tasks runs in order on one thread.
 */
package com.vivo.mobilead.util.image.loader;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.image.loader.callback.ImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ImageLoader {

    private static volatile ImageLoader instance = null;

    private HandlerThread thread;
    private Handler handler;
    /**
     * Static, so every caller shares the same URL-to-task map.
     */
    private static ConcurrentHashMap<String, ImageTask> tasks = new ConcurrentHashMap<String, ImageTask>();

    private ImageLoader() {
        thread = new HandlerThread(StringDecoder2.decode(new byte[]{},147));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ConcurrentHashMap<String, ImageTask> getTasks() {
        return tasks;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }

        return instance;
    }

    /**
     * Exposes the handler so LoadRunnable can post its map updates onto the loader's thread.
     */
    public static Handler getHandler(ImageLoader loader) {
        return loader.handler;
    }

    public void load(String url) {

        load(url, null);

    }

    public void load(final String url, final ImageCallback callback) {


        // An empty or null url fails with code 40219 on the thread pool; with no callback, nothing
        // is reported.
        if (TextUtils.isEmpty(url)) {
            ThreadPool.getInstance().execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (callback != null) {
                        callback.onError(new VivoAdError(StringDecoder.decodeString(new byte[]{},108), 40219));
                    }
                }
            });

            return;
        }


        LoadRunnable runnable = new LoadRunnable(this, url, callback);
        TaskExecutor.execute(runnable);

    }
}
