/*
 * Subclasses put their work in safelyRun. run catches any Throwable, Errors included, and logs it
 * under the subclass's class name instead of rethrowing it.
 */
package com.vivo.mobilead.util.thread;

import app.assets.loader.Logger;

/** A task whose failure is logged instead of killing the thread that runs it. */
public abstract class SafeRunnable implements Runnable {

    public abstract void safelyRun();

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            Logger.error(getClass().getName(), String.valueOf(t), t);
        }
    }
}
