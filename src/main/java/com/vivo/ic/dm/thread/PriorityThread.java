/*
 * A Thread that, when the static raisePriority flag is set, switches itself to
 * THREAD_PRIORITY_BACKGROUND before running its target. The constructors only mirror Thread's.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import app.assets.loader.Logger;

import app.text.decode.StringDecoder2;

public class PriorityThread extends Thread {
    /**
     * Read when each thread starts in run here, and by PriorityHandlerThread at construction.
     * Changing it therefore affects only threads built or started afterwards.
     */
    public static boolean raisePriority;

    private static final String tag = StringDecoder2.decode(new byte[] {}, 27);

    @Override
    public void run() {
        if (raisePriority) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                Logger.i(StringDecoder2.decode(new byte[] {}, 144), StringDecoder2.decode(new byte[] {}, 158)
                        + e.getMessage());
            }
        }
        super.run();
    }

    public PriorityThread() {
        super();
    }

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }
}
