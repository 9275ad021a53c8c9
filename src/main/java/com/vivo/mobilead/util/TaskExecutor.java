/*
 * Thin front over ThreadUtils2: execute fires a task on its worker, and submitForResult hands back
 * a Future the caller can wait on for the result.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/** Runs the SDK's loading tasks on its pools. */
public class TaskExecutor {

    public static void execute(Runnable task) {
        ThreadUtils2.runOnWorker(task);
    }

    public static <T> Future<T> submitForResult(Callable<T> task) {
        return ThreadUtils2.submitTask(task);
    }
}
