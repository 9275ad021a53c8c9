/*
 * Runs execute under the task's formatted name and always restores the thread's old name, even
 * when execute throws, so a pooled thread doesn't keep a finished task's name.
 */
package com.vivo.httpdns.dispatch;

/**
 * A named piece of work for the SDK's executors; the worker thread carries the name while it runs.
 */
public abstract class AsyncTask implements Runnable {

    protected final String name;

    public AsyncTask(String name, Object[] args) {
        this.name = String.format(name, args);
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        try {
            execute();
        } finally {
            thread.setName(oldName);
        }
    }

    public void execute() {
    }
}
