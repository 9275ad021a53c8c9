/*
 * Fetches one image URL and fans the result out to every caller waiting on it. call downloads the
 * URL when ImageDiskCache lacks it, then reads it from the disk cache as a bitmap, a file or
 * bytes. The caller passes that result to onBitmapLoaded, onFileLoaded or onError. Those methods
 * and addCallback share the delivered flag under the object lock, so a callback added after
 * delivery is refused rather than silently missed.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.request.AdException;
import com.vivo.mobilead.request.HttpRequest;
import com.vivo.mobilead.request.HttpRequest2;
import androidx.annotation.NonNull;
import app.assets.loader.Logger;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.image.loader.callback.ImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ImageTask implements Callable<ImageResult> {

    public Builder builder;
    /**
     * A Vector, so appends from other threads are synchronized; it starts with the builder's
     * callback if one was set.
     */
    public List<ImageCallback> callbacks;
    /**
     * Set by every delivery method and never reset, so after delivery addCallback always returns
     * false.
     */
    private boolean delivered;


    public ImageTask(Builder builder){

        this.builder = builder;
        callbacks = new Vector<ImageCallback>();
        if(Builder.getCallback(builder)!=null){
            callbacks.add(Builder.getCallback(builder));
        }

    }

    @Override
    public ImageResult call() {

        String url = Builder.getUrl(builder);

        boolean loadRaw = false;

        // A url ending in a decoded suffix is read back as raw data instead of a decoded bitmap.
        if (!TextUtils.isEmpty(url) && url.endsWith(StringDecoder2.decode(new byte[]{},149))) {
            loadRaw = true;
        }

        boolean hasCache = ImageDiskCache.getInstance().hasDisk(url);

        ImageResult imageResult;

        imageResult = new ImageResult();

        if (!hasCache) {

            HttpRequest2 request = new HttpRequest2(url, null);
            HttpRequest httpRequest;
            httpRequest = new HttpRequest(
                    request);

            try {
                // A result that is not an HttpRequest2.Response falls through to the cache read
                // without an error.
                Object result = httpRequest
                        .requestWithRetry(
                                1);

                if (result instanceof HttpRequest2.Response) {
                    HttpRequest2.Response response = (HttpRequest2.Response) result;
                    // A failed response returns only an error, with code 40214.
                    if (!response.success) {
                        imageResult.error = new VivoAdError(StringDecoder.decodeString(new byte[]{},88), 40214);
                        return imageResult;
                    }
                }

            } catch (AdException e) {
                // Request exceptions are logged with their message and reported with the same
                // code, 40214.
                String errorMsg = StringDecoder2.decode(new byte[]{}, 118) + e.getMessage();
                Logger.log(StringDecoder.decodeString(new byte[]{},206), errorMsg);
                imageResult.error = new VivoAdError(StringDecoder.decodeString(new byte[]{},76), 40214);
                return imageResult;
            }
        }

        // Reached on a cache hit or after a successful download; if the cache read returns null,
        // the field stays empty and no error is set.
        if (!loadRaw) {
            imageResult.bitmap = ImageDiskCache.getInstance().getBitmap(url);
        } else {
            // On API 28 and later the raw image is returned as a File, on earlier versions as a
            // byte array.
            if (Build.VERSION.SDK_INT >= 28) {
                imageResult.file = ImageDiskCache.getInstance().getFile(url);
            } else {
                imageResult.bytes = ImageDiskCache.getInstance().getBytes(url);
            }
        }

        return imageResult;
    }

    public synchronized boolean addCallback(ImageCallback callback){
        // Short-circuits: once delivered, the callback is not added, and false tells the caller to
        // load again.
        return !delivered && callbacks.add(callback);
    }

    public synchronized void onBitmapLoaded(final Bitmap bitmap){
        // Set under the lock, so an addCallback waiting on it afterwards sees the flag and is
        // refused.
        delivered = true;

        try {
            // Each callback is posted to the thread pool rather than run under this lock; clearing
            // afterwards releases them.
            for(final ImageCallback callback : callbacks){
                if(callback == null){
                    continue;
                }

                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onBitmapLoaded(Builder.getUrl(builder),bitmap);
                    }
                });

            }
            callbacks.clear();
        }catch (Exception e){
            String errorMsg = e.getMessage();
            Logger.log(StringDecoder.decodeString(new byte[]{},116),errorMsg);
        }

    }

    public synchronized void onFileLoaded(final byte[] bytes, final File file){
        delivered = true;
        try {
            for(final ImageCallback callback : callbacks){
                if(callback == null){
                    continue;
                }

                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onFileLoaded(Builder.getUrl(builder),bytes, file);
                    }
                });

            }
            callbacks.clear();
        }catch (Exception e){
            String errorMsg = e.getMessage();
            Logger.log(StringDecoder.decodeString(new byte[]{},87),errorMsg);
        }
    }

    public synchronized void onError(final VivoAdError error){
        delivered = true;

        // Unlike the other two delivery methods, this loop has no catch, so an exception from
        // posting reaches the caller.
        for(final ImageCallback callback : callbacks){
            if(callback == null){
                continue;
            }

            post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    callback.onError(error);
                }
            });

        }
        callbacks.clear();

    }

    private void post(SafeRunnable runnable){

        ThreadPool.getInstance().execute(runnable);

    }


    /**
     * Holds the url and an optional first callback; build wraps them in a new ImageTask.
     */
    public static class Builder {
        @NonNull
        private String url;
        private ImageCallback callback;


        public Builder(String url) {
            setUrl(url);
        }

        public static String getUrl(Builder builder){
            return builder.url;
        }

        public static ImageCallback getCallback(Builder builder){
            return builder.callback;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }


        public Builder setCallback(ImageCallback callback) {
            this.callback = callback;
            return this;
        }

        public ImageTask build() {
            return new ImageTask(this);
        }
    }
}
