/*
 * Runs work on one shared handler thread that is created and started when the class loads, so
 * posted runnables execute one at a time in queue order. A post either joins that thread's queue
 * or, when the caller already is that thread, runs inline.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import app.text.decode.StringDecoder2;

public class BackgroundExecutor {
    private static HandlerThread workerThread;

    private static Handler workerHandler;

    static {
        workerThread = new PriorityHandlerThread(StringDecoder2.decode(new byte[] {}, 20));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * @param token
     *            use this token to identify the task; a pending task with the same token is replaced
     */
    public static void postReplacing(int token, Runnable r) {
        // Drops any still-queued message with this what, so only the newest runnable for the token
        // runs. A token of 0 also drops runnables queued by post, because those carry what 0.
        workerHandler.removeMessages(token);
        Message message = Message.obtain(workerHandler, r);
        message.what = token;
        message.sendToTarget();
    }

    public static interface Callback2 {
        public void onResult(Object result);
    }

    public static void post(Runnable r) {
        postDelayedWithPriority(r, 0, 5);
    }

    public static void postWithPriority(Runnable r, int priority) {
        postDelayedWithPriority(r, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable r, long delayMillis, int priority) {
        // Sets the shared thread's Java priority on every call, so the last caller's value applies
        // to all queued work. Java accepts only values from 1 to 10.
        workerThread.setPriority(priority);
        // On the worker itself, the runnable runs at once, ahead of queued work, and delayMillis
        // is not applied.
        if (workerThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            workerHandler.postDelayed(r, delayMillis);
        }
    }

    public static void cancel(Runnable r) {
        workerHandler.removeCallbacks(r);
    }
}
