/*
 * Background task queued by BitmapLoader.deliverFromMemory on TaskExecutor. It decodes the file
 * whose path pathCache holds for key and posts the bitmap to the main thread through
 * DeliverBitmapRunnable. Its error paths call the callback directly on the worker thread, not
 * through the main handler.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.task.Task;
import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
     * 磁盘加载任务
     * 从本地文件系统加载缓存的位图
     */
    public class DiskLoadTask extends Task {
        public final BitmapLoader loader;
        public final String key;
        public final BitmapLoader.LoadCallback callback;

        public DiskLoadTask(BitmapLoader loader, String key, BitmapLoader.LoadCallback callback) {
            this.loader = loader; this.key = key; this.callback = callback;
        }

        @Override
        public void doWork() {
            // pathCache is read when the task runs, not when it was queued. A file deleted in
            // between, for example by prepareCacheDir, yields onError instead of a decode attempt.
            if (!new File(loader.pathCache.get(key)).exists()) {
                // 文件不存在，报告错误
                callback.onError(key, StringDecoder.decodeString(new byte[]{}, 29));
                return;
            }

            try {
                // 从缓存文件加载位图
                Logger.debug(StringDecoder2.decodeString(new byte[]{}, 14),
                        StringDecoder2.decodeString(new byte[]{}, 244) + loader.pathCache.get(key));
                // decodeFile decodes at full size with no sample size, unlike the downsampled
                // decode on the download path.
                Bitmap diskBitmap = BitmapFactory.decodeFile(loader.pathCache.get(key));
                Logger.debug(StringDecoder2.decodeString(new byte[]{}, 125), new StringBuilder().append(StringDecoder.decodeString(new byte[]{}, 239)).append(diskBitmap == null).toString());
                Logger.debug(StringDecoder2.decodeString(new byte[]{}, 132), StringDecoder2.decodeString(new byte[]{}, 152)
                        + diskBitmap.getByteCount() + StringDecoder.decodeString(new byte[]{}, 131) + BitmapLoader.formatByteSize(diskBitmap.getByteCount()));

                if (diskBitmap != null) {
                    // 在主线程中交付位图
                    HandlerUtils.getMainHandler().post(new DeliverBitmapRunnable(this, diskBitmap));
                }
            } catch (Throwable e) {
                // 磁盘加载失败，报告错误
                callback.onError(key, StringDecoder.decodeString(new byte[]{}, 23));
                // Any Throwable from decoding or logging, including OutOfMemoryError, ends here,
                // after onError has been called on this worker thread.
                e.printStackTrace();
            }
        }
    }
