/*
 * Posts SafetyTask work to the main thread's handler, now or after a delay, or runs it on a shared
 * cached pool of daemon worker threads. Taking SafetyTask means a failing task is logged rather
 * than crashing the thread.
 */
package com.vivo.unionsdk.utils;

import app.assets.loader.HandlerUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The main thread and the SDK's worker threads. */
public class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "union-worker-" + count.incrementAndGet());
            // Daemon threads never hold the JVM open at exit; the names run union-worker-1,
            // union-worker-2 and on.
            thread.setDaemon(true);
            return thread;
        }
    };
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(sThreadFactory);

    public static void runOnUiThread(SafetyTask task) {
        HandlerUtils.getMainHandler().post(task);
    }

    public static void runOnUiThread(long delayMillis, SafetyTask task) {
        HandlerUtils.getMainHandler().postDelayed(task, delayMillis);
    }

    public static void removeFromUiThread(SafetyTask task) {
        // Removes only pending posts of this same task instance; a task that is already running is
        // not stopped.
        HandlerUtils.getMainHandler().removeCallbacks(task);
    }

    public static void runOnWorkerThread(SafetyTask task) {
        WORKERS.execute(task);
    }
}
