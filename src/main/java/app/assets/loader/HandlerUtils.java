/*
 * Lazily creates one Handler on the main looper and sends every post through it. getInstance,
 * post5 and postDelayed3 only forward to getMainHandler, post and postDelayed.
 */
package app.assets.loader;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's one main-thread helper (callers also name it MainThread, UiThread and MainHandler).
 */
public class HandlerUtils {
    private static volatile Handler mainHandler;

    public static Handler getMainHandler() {
        // Double-checked locking: volatile makes the new handler visible to other threads, and the
        // second check keeps two threads from each creating one.
        if (mainHandler == null) {
            synchronized (HandlerUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static Handler getInstance() {
        return getMainHandler();
    }

    public static void post5(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void postDelayed3(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /** Runs at once when already on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs before this call returns; from any other thread it
        // runs later, in queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post5(runnable);
        }
    }
}
