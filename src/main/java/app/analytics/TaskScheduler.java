/*
 * Runs OfflineEventQueue.flush on one daemon thread at a fixed one-minute rate between
 * startScheduling and stopScheduling. When scheduling stops, it flushes once more on the caller's
 * thread. Both methods are synchronized on the singleton, so the task handle is never started
 * twice.
 */
package app.analytics;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.database.helper.OfflineEventQueue;

/** Uploads the analytics queue every minute while scheduling runs; stopping uploads what waits. */
public class TaskScheduler {
    public static final long PERIOD_SECONDS = 60;

    public static TaskScheduler instance;

    /**
     * A daemon thread, so a pending run never keeps the process alive.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskScheduler");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> task;

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public synchronized void startScheduling() {
        if (task != null) {
            return;
        }
        // The first run comes one full period after start, not at once. With a single thread, a
        // slow flush delays later runs instead of overlapping them.
        task = timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                OfflineEventQueue.getInstance().flush();
            }
        }, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void stopScheduling() {
        if (task != null) {
            // cancel(false) lets a flush that is already running finish before the final flush
            // below.
            task.cancel(false);
            task = null;
        }
        OfflineEventQueue.getInstance().flush();
    }
}
