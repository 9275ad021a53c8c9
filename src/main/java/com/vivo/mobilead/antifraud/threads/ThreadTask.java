package com.vivo.mobilead.antifraud.threads;

/** A task that runs on one of {@link ThreadManager}'s threads, or in place when not asynchronous. */
public abstract class ThreadTask implements Runnable {
    private final boolean async;
    private final int threadId;
    private final boolean atHead;
    private final long delayMillis;
    private final boolean checkAndRemove;

    public ThreadTask(boolean async, int threadId) {
        this(async, threadId, false, 0L, false);
    }

    public ThreadTask(boolean async, int threadId, boolean atHead, long delayMillis, boolean checkAndRemove) {
        this.async = async;
        this.threadId = threadId;
        this.atHead = atHead;
        this.delayMillis = delayMillis;
        this.checkAndRemove = checkAndRemove;
    }

    @Override
    public abstract void run();

    public void start() {
        if (async) {
            ThreadManager.getInstance().postWithOptions(this, threadId, atHead, delayMillis, checkAndRemove);
        } else {
            run();
        }
    }
}
