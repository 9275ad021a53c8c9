/*
 * Runs one image request, serving it from ImageDiskCache when possible and otherwise starting or
 * joining a shared ImageTask for the URL. A new task is put in ImageLoader's tasks map, submitted
 * to TaskExecutor and waited on. Its outcome goes out through the task's delivery methods, and its
 * removal from the map is posted to the loader's handler thread. A request that finds a task in
 * flight posts a CallbackTask to that same thread to attach its callback.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.image.loader.callback.ImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class LoadRunnable extends SafeRunnable {

    public final String url;
    public final ImageCallback callback;
    public final ImageLoader loader;

    public LoadRunnable(ImageLoader loader, String url, ImageCallback callback){
        super();
        this.url = url;
        this.callback = callback;
        this.loader = loader;
    }

    @Override
    public void safelyRun() {

        boolean loadRaw = false;

        // A url ending in a decoded suffix is read from the cache as a file or bytes rather than a
        // bitmap.
        if (url.endsWith(StringDecoder.decodeString(new byte[]{},31))) {
            loadRaw = true;
        }

        byte[] bytes = null;
        Bitmap bitmap = null;
        File file = null;

        if (!loadRaw) {
            //读取缓存
            bitmap = ImageDiskCache.getInstance().getBitmap(url);
        } else {
            if (Build.VERSION.SDK_INT >= 28) {
                file = ImageDiskCache.getInstance().getFile(url);
            } else {
                bytes = ImageDiskCache.getInstance().getBytes(url);
            }
        }


        if (bitmap != null || bytes != null || file != null) {
            //如果拿到缓存了，直接post回到调用
            ThreadPool.getInstance().execute(new ResultTask(bytes,file, bitmap));
        } else {

            ImageTask task = ImageLoader.getTasks().get(url);
            // A null callback cannot be attached to a running task, so it always starts its own;
            // put then replaces any in-flight entry for the url.
            if (task == null || callback == null) {
                task = new ImageTask.Builder(url).setCallback(callback).build();
                ImageLoader.getTasks().put(url, task);
                Future<ImageResult> result;
                result = TaskExecutor.submitForResult(task);

                try {
                    // Blocks this thread for up to 10000 ms; a timeout, an interruption or a
                    // failure inside call ends in the catch with code 402110.
                    ImageResult imageResult = result.get(10000, TimeUnit.MILLISECONDS);
                    VivoAdError error = imageResult.error;
                    if (error == null) {
                        // A suffix test on the url picks which delivery method receives the
                        // result.
                        if (!url.endsWith(StringDecoder.decodeString(new byte[]{},85))) {
                            task.onBitmapLoaded(imageResult.bitmap);
                        } else {
                            task.onFileLoaded(imageResult.bytes, imageResult.file);
                        }

                    } else {
                        task.onError(error);
                    }
                } catch (Exception e) {

                    if (task != null) {
                        task.onError(new VivoAdError(StringDecoder2.decode(new byte[]{}, 220), 402110));
                    }

                } finally {
                    // Posted in finally, so the url leaves the map after success, error or
                    // timeout, and a later load can start a new task.
                    ImageLoader.getHandler(loader).post(new RemoveTask());
                }

            } else {
                //有一个同样的请求在进行，直接添加回调
                ImageLoader.getHandler(loader).post(new CallbackTask());
            }
        }
    }

    /**
     * Runs on the loader's handler thread, the same thread as RemoveTask, so lookup and removal
     * never interleave.
     */
    private class CallbackTask implements Runnable {

        @Override
        public void run() {
            ImageTask task = ImageLoader.getTasks().get(url);
            // the task is gone or has already delivered its result: load again, now from the cache
            if (task == null || !task.addCallback(callback)) {
                ThreadPool.getInstance().execute(LoadRunnable.this);
            }
        }
    }

    private class RemoveTask implements Runnable{

        @Override
        public void run() {

            if(ImageLoader.getTasks() == null){
                return;
            }

            ImageLoader.getTasks().remove(url);

        }
    }

    private class ResultTask extends SafeRunnable {

        private byte[] bytes;
        private File file;
        private Bitmap bitmap;


        private ResultTask(byte[] bytes, File file,Bitmap bitmap) {
            this.bytes = bytes;
            this.file = file;
            this.bitmap = bitmap;
        }

        @Override
        public void safelyRun() {

            // Picks the file or bitmap callback by a url suffix test; this cache-hit path calls
            // the callback directly without any ImageTask.
            if (url.endsWith(StringDecoder.decodeString(new byte[]{-36,-22,-51,-20},170))) {
                callback.onFileLoaded(url, bytes, file);
            } else {
                callback.onBitmapLoaded(url, bitmap);
            }
        }
    }


}
