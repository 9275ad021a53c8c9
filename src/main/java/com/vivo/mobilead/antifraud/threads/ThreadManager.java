/*
 * Runs a fixed set of background looper threads plus the main looper behind one lazily created
 * singleton, each addressed by a small integer id. The constructor starts one HandlerThread per
 * entry in threadIds. It records two lookups: Java thread id to logical id, and logical id to
 * Handler. Callers post Runnables by logical id. quitAll stops the background threads and drops
 * the singleton, so the next getInstance starts a fresh set.
 */
package com.vivo.mobilead.antifraud.threads;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder2;

public class ThreadManager {
    private static int THREAD_ID_1;
    private static int THREAD_ID_2;
    private static int THREAD_ID_4;
    private static int THREAD_ID_6;
    private static int THREAD_ID_7;
    private static int THREAD_ID_MAIN;
    private static int[] threadIds;
    private Map<Long, Integer> idByThreadId;
    private SparseArray<Handler> handlers;
    private static String namePrefix = "";
    private static ThreadManager instance = null;

    static {
        // These are the logical ids of the background threads. Id 3 is left out because the main
        // looper uses it, so no two handlers share a slot.
        int[] iArr = new int[5];
        iArr[0] = 1;
        iArr[1] = 2;
        iArr[2] = 4;
        iArr[3] = 6;
        iArr[4] = 7;
        threadIds = iArr;
        THREAD_ID_2 = 2;
        THREAD_ID_MAIN = 3;
        THREAD_ID_1 = 1;
        THREAD_ID_4 = 4;
        THREAD_ID_7 = 7;
        THREAD_ID_6 = 6;
    }

    /**
     * Unboxing the lookup throws NullPointerException on any thread that was neither started here
     * nor the main thread.
     */
    private int idOfThread(long threadId) {
        return this.idByThreadId.get(Long.valueOf(threadId)).intValue();
    }

    private ThreadManager() {
        this.idByThreadId = null;
        this.handlers = null;
        this.idByThreadId = new HashMap();
        this.handlers = new SparseArray<>();
        for (int threadId : threadIds) {
            // Each thread is named from a decoded prefix followed by its id. getLooper blocks
            // until the new thread has prepared its looper, so the Handler built next always has a
            // live looper.
            HandlerThread thread = new HandlerThread(new StringBuilder(StringDecoder2.decode(new byte[0], 100)).append(threadId).toString());
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            this.idByThreadId.put(Long.valueOf(thread.getLooper().getThread().getId()), Integer.valueOf(threadId));
            this.handlers.put(threadId, handler);
        }
        // The main looper is registered under its own id.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        this.idByThreadId.put(Long.valueOf(mainHandler.getLooper().getThread().getId()), Integer.valueOf(THREAD_ID_MAIN));
        this.handlers.put(THREAD_ID_MAIN, mainHandler);
    }

    public static synchronized void quitAll() {
        synchronized (ThreadManager.class) {
            if (instance != null) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                for (Map.Entry<Long, Integer> entry : instance.idByThreadId.entrySet()) {
                    // The main looper is skipped because it cannot be quit; only the background
                    // loopers lose their queued work and stop.
                    if (entry.getKey().longValue() != mainHandler.getLooper().getThread().getId()) {
                        Handler h = instance.getHandler(entry.getValue().intValue());
                        h.removeCallbacksAndMessages(null);
                        // quitSafely, available from API 18, still runs messages that are already
                        // due, while quit drops them. Pending callbacks were removed just above in
                        // either case.
                        if (Build.VERSION.SDK_INT >= 18) {
                            h.getLooper().quitSafely();
                        } else {
                            h.getLooper().quit();
                        }
                    }
                }
                instance.idByThreadId.clear();
                instance.handlers.clear();
                // Clearing the singleton lets getInstance build new threads later. Posts to
                // Handlers kept from the old background threads are no longer delivered.
                instance = null;
            }
        }
    }

    public static ThreadManager getInstance() {
        synchronized (ThreadManager.class) {
            if (instance == null) {
                synchronized (ThreadManager.class) {
                    if (instance == null) {
                        instance = new ThreadManager();
                    }
                }
            }
            return instance;
        }
    }

    public final int currentThreadId() {
        Thread thread = Thread.currentThread();
        return idOfThread(thread.getId());
    }

    public final Handler getHandler(int threadId) {
        return this.handlers.get(threadId);
    }

    public final void post(Runnable r, int toThread) {
        postWithOptions(r, toThread, false, 0L, false);
    }

    public final void postDelayed(Runnable r, int toThreadId, long delayInMillis, boolean checkAndRemove) {
        postWithOptions(r, toThreadId, false, delayInMillis, checkAndRemove);
    }

    public final void postWithOptions(Runnable r, int toThreadId, boolean atHead, long delayInMillis, boolean checkAndRemove) {
        Handler toHandler = getHandler(toThreadId);
        if (toHandler == null) {
            return;
        }
        // Removing earlier posts of the same Runnable first means this post replaces any copy
        // still waiting on that Handler.
        if (checkAndRemove) {
            toHandler.removeCallbacks(r);
        }
        // A head post ignores delayInMillis. For example, post arrives here with atHead false and
        // a delay of 0, so r is queued behind the messages already due.
        if (atHead) {
            toHandler.postAtFrontOfQueue(r);
        } else {
            toHandler.postDelayed(r, delayInMillis);
        }
    }
}
