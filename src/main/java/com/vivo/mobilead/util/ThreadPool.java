/*
 * Runs tasks on ThreadUtils2's cached executor through one shared instance; it neither waits for
 * the task nor returns its result.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.thread.ThreadUtils2;

/** Hands results back to callers off the loading threads. */
public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        ThreadUtils2.CachedPoolHolder.getCachedExecutor().execute(task);
    }
}
