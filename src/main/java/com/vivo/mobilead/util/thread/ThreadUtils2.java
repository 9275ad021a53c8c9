/*
 * Gives callers shared executors and Android handlers, so work can be routed to a network pool, a
 * worker pool, a cached pool, the main thread or one background looper thread. Each resource lives
 * in its own nested holder class, so the JVM creates it on first use of that holder and shares it
 * afterward. The static helpers at the bottom only pick a holder and hand it the task; they add no
 * locking of their own.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.text.decode.StringDecoder;

public class ThreadUtils2 {

    public static class NetworkPoolHolder {
        /**
         * Core and maximum are both two, and an unbounded deque never fills, so the pool never
         * grows past two threads; further tasks wait in order rather than being rejected.
         */
        private static final ThreadPoolExecutor networkPool = new ThreadPoolExecutor(2, 2, 15,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecoder.decode(new byte[]{}, 145)));

        public static ThreadPoolExecutor getNetworkExecutor() {
            return networkPool;
        }
    }

    public static class WorkPoolHolder {
        /**
         * Four fixed threads over an unbounded queue; tasks beyond four wait in the queue instead
         * of being rejected.
         */
        private static final ThreadPoolExecutor workPool = new ThreadPoolExecutor(4,
                4, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecoder.decode(new byte[]{}, 226)));

        public static ThreadPoolExecutor getWorkExecutor() {
            return workPool;
        }
    }

    public static class CachedPoolHolder {
        /**
         * Creates threads on demand and reuses idle ones, so a submitted task never waits behind
         * others, but the number of threads has no bound.
         */
        private static ExecutorService cachedPool = Executors.newCachedThreadPool(
                new NamedThreadFactory(StringDecoder.decode(new byte[]{}, 49)));

        public static ExecutorService getCachedExecutor() {
            return cachedPool;
        }
    }

    public static class MainHandlerHolder {
        /**
         * Bound to the main looper, so posted tasks run on the UI thread whichever thread posts
         * them.
         */
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        public static Handler getMainHandler() {
            return mainHandler;
        }
    }

    public static class BackgroundHandlerHolder {
        private static final HandlerThread backgroundThread;
        private static Handler backgroundHandler;

        static {
            backgroundThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 206));
            // The thread must be started before getLooper(), which blocks until the looper exists;
            // no code here quits it, so it runs for the life of the process.
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }

        public static Handler getBackgroundHandler() {
            return backgroundHandler;
        }
    }

    /**
     * The returned Future gives the caller the Callable's result, or the exception it threw, via
     * get().
     */
    public static <T> Future<T> submitTask(Callable<T> task) {
        return CachedPoolHolder.getCachedExecutor().submit(task);
    }

    public static void runOnNetwork(Runnable task) {
        NetworkPoolHolder.getNetworkExecutor().execute(task);
    }

    public static void runOnWorker(Runnable task) {
        WorkPoolHolder.getWorkExecutor().execute(task);
    }

    // Moves the task off the main thread; on any other thread it runs in place.
    public static void runOnMainOrWorker(Runnable task) {
        // Comparing loopers detects the main thread; a thread with no looper gets null from
        // myLooper() and so counts as not main.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            WorkPoolHolder.getWorkExecutor().execute(task);
        } else {
            task.run();
        }
    }

    public static void runOnMainThread(Runnable task) {
        // On the main thread the task runs synchronously and finishes before this returns;
        // elsewhere it is queued behind messages already pending on the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            MainHandlerHolder.getMainHandler().post(task);
        }
    }

    public static void removeMainTask(Runnable task) {
        // Removes only posts still pending, and only for the same Runnable instance that was
        // posted.
        MainHandlerHolder.getMainHandler().removeCallbacks(task);
    }

    // Drops everything still pending on the background handler before posting.
    public static void postBackgroundDelayed(Runnable task, long delayTime) {
        // A null token matches every callback and message, so of the tasks posted through this
        // method only the latest stays pending.
        BackgroundHandlerHolder.getBackgroundHandler().removeCallbacksAndMessages(null);
        BackgroundHandlerHolder.getBackgroundHandler().postDelayed(task, delayTime);
    }

    public static void postMainDelayed(Runnable task, long delayTime) {
        // delayTime is in milliseconds, as Handler.postDelayed takes it.
        MainHandlerHolder.getMainHandler().postDelayed(task, delayTime);
    }

    public static void removeBackgroundTask(Runnable task) {
        BackgroundHandlerHolder.getBackgroundHandler().removeCallbacks(task);
    }
}
