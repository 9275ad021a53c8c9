/*
 * A HandlerThread whose one-argument form picks its Process priority from
 * PriorityThread.raisePriority: THREAD_PRIORITY_BACKGROUND when the flag is set,
 * THREAD_PRIORITY_DEFAULT otherwise. HandlerThread applies that value when the thread starts
 * running.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import app.assets.loader.Logger;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class PriorityHandlerThread extends HandlerThread {
    private static final String tag = null;

    public PriorityHandlerThread(String name) {
        super(name, checkPriority(name) ? Process.THREAD_PRIORITY_BACKGROUND
                : Process.THREAD_PRIORITY_DEFAULT);
    }

    private static boolean checkPriority(String name) {
        boolean result = PriorityThread.raisePriority;
        Logger.d(StringDecoder.decodeString(new byte[] {}, 28), StringDecoder2.decode(new byte[] {}, 141) + result
                + StringDecoder.decodeString(new byte[] {}, 22) + name);
        return result;
    }

    /**
     * Takes an explicit Process priority and ignores the flag.
     */
    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
