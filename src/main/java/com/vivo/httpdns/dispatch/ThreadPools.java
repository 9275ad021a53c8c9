/*
 * Builds an unbounded cached-style thread pool whose threads all share one name, made by a simple
 * named factory.
 */
package com.vivo.httpdns.dispatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.text.decode.StringDecoder2;

public class ThreadPools {

    /**
     * 创建线程池
     */
    public synchronized static ExecutorService newThreadPool() {
        // Zero core threads and a SynchronousQueue mean each task goes straight to an idle thread
        // or a new one, with no queuing and no practical cap; threads idle for 60 seconds exit.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                newThreadFactory(StringDecoder2.decode(new byte[]{}, 10), false));
    }

    /**
     * 创建ThreadFactory
     *
     * @param threadName 线程命名
     * @param daemon     是否为守护线程
     */
    public static ThreadFactory newThreadFactory(final String threadName, final boolean daemon) {
        return new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                // Every thread made by this factory gets the same name.
                Thread result = new Thread(runnable, threadName);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

}
