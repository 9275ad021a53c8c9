/*
 * Runs as a repeating scheduled step that does nothing until finished is set. On the next run
 * after that, it cancels its own future and calls the listener. The stopped flag makes this happen
 * at most once, even if the scheduler fires again before the cancel takes effect.
 */
package app.login.common;

import java.util.concurrent.ScheduledFuture;

/** A polling step: run again and again by its scheduler until it is marked finished, then it stops itself and tells its listener once. */
public class RetryTask implements Runnable {
    public interface StopListener {
        void onStop();
    }

    /**
     * Volatile so that a write made on another thread is seen by run() on the scheduler's thread.
     */
    public volatile boolean finished;
    public ScheduledFuture future;
    public StopListener listener;
    public boolean stopped;

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public void setListener(StopListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!finished || stopped) {
            return;
        }
        stopped = true;
        if (future != null) {
            // Passing false lets a run that is already in progress finish rather than interrupting
            // it.
            future.cancel(false);
        }
        if (listener != null) {
            listener.onStop();
        }
    }
}
