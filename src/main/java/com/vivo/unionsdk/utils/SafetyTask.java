/*
 * Wraps doTask in run, which is final so subclasses cannot bypass it, catching every Throwable and
 * logging it under the subclass's name.
 */
package com.vivo.unionsdk.utils;

/** A task whose failure is logged instead of taking the thread down. */
public abstract class SafetyTask implements Runnable {
    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable e) {
            LOG.error(getClass().getName(), String.valueOf(e), e);
        }
    }
}
