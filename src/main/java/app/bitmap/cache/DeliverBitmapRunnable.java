/*
 * Runs on the main thread after DiskLoadTask decodes a cached file, passing the bitmap to the
 * task's callback under its key and logging, not rethrowing, anything the callback throws.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;

/**
     * 位图分发运行任务
     * 用于在主线程中异步交付位图
     */
    public class DeliverBitmapRunnable implements Runnable {
        public final DiskLoadTask task;
        public final Bitmap bitmap;

        public DeliverBitmapRunnable(DiskLoadTask task, Bitmap bitmap) {
            this.task = task; this.bitmap = bitmap;
        }

        @Override
        public void run() {
            try {
                // 通知加载回调成功
                task.callback.onSuccess(task.key, bitmap);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
