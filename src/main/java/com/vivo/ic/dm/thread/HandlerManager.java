/*
 * Gives the process one shared pool executor plus a set of named handler threads, each created on
 * first use and registered by name. Posting by key goes through getHandler. The IdleTimeoutHandler
 * it returns later retires itself through removeHandler once idle. Both methods and that handler's
 * quit logic lock on the single instance, so looking up a name and retiring it never interleave.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.assets.loader.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class HandlerManager {
    public static final int MODE_FIRST = 0x1;

    public static final int MODE_SECOND = 0x2;

    private static final int CORE_POOL_SIZE = 4;

    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;

    private static final int KEEP_ALIVE_SECONDS = 10;

    private final ExecutorService executor;

    private static HandlerManager instance;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Thread numbers start at 1 and rise by one for each thread the pool creates.
            return new PriorityThread(r, StringDecoder2.decode(new byte[] {}, 106) + threadCount.getAndIncrement());
        }
    };

    private HandlerManager() {
        // With a SynchronousQueue no task waits in line: each one goes to an idle thread or to a
        // new thread. For example, six simultaneous tasks with no idle thread start six threads,
        // with no upper limit.
        ThreadPoolExecutor exec = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory);
        // Core threads time out too, so after 10 idle seconds the pool can shrink to zero threads.
        exec.allowCoreThreadTimeOut(true);
        executor = exec;
    }

    public synchronized static HandlerManager getInstance() {
        if (instance == null) {
            instance = new HandlerManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private static final String namePrefix = StringDecoder2.decode(new byte[] {}, 52);

    private final ConcurrentHashMap<String, IdleTimeoutHandler> handlers = new ConcurrentHashMap<String, IdleTimeoutHandler>();

    /**
     * Synchronized on the manager. A missing name gets a freshly started PriorityHandlerThread, so
     * a name removed earlier is served by a new thread.
     */
    synchronized Handler getHandler(String name) {
        IdleTimeoutHandler handler = handlers.get(name);
        if (handler == null) {
            Logger.d(StringDecoder.decodeString(new byte[] {}, 231), StringDecoder2.decode(new byte[] {}, 254) + name);
            HandlerThread thread = new PriorityHandlerThread(name);
            thread.start();
            handler = new IdleTimeoutHandler(name, thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }

    public synchronized void removeHandler(String name) {
        Logger.d(StringDecoder.decodeString(new byte[] {}, 211), StringDecoder2.decode(new byte[] {}, 90) + name);
        Handler handler = handlers.remove(name);
        if (handler != null) {
            // Quitting the looper discards messages still queued on that thread without running
            // them.
            if (handler.getLooper() != null) handler.getLooper().quit();
        }
    }

    public void post2(Runnable txn, String key) {
        getHandler(key).post(txn);
    }

    public void postDelayed2(Runnable txn, String key, long delayMillis) {
        getHandler(key).postDelayed(txn, delayMillis);
    }

    public void postMessage(Runnable runnable, String key, int what) {
        Handler handler = getHandler(key);
        // Works like BackgroundExecutor.postReplacing but per named thread: a pending message with
        // the same what is removed, so only the latest runnable for it stays queued.
        handler.removeMessages(what);
        Message message = Message.obtain(handler, runnable);
        message.what = what;
        message.sendToTarget();
    }

    public void postMessageDelayed(Runnable runnable, String key, int what, long delayMillis) {
        Handler handler = getHandler(key);
        handler.removeMessages(what);
        Message message = Message.obtain(handler, runnable);
        message.what = what;
        handler.sendMessageDelayed(message, delayMillis);
    }

    public void execute(final Runnable txn) {
        executor.execute(txn);
    }
}
