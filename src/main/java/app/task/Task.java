/*
 * Base for pooled work. run notifies the optional listener, calls doWork, then notifies the
 * listener again.
 */
package app.task;

public abstract class Task implements Runnable {
    public TaskListener listener;

    public int timeSeconds = 0;

    public void setTimeSeconds(int seconds) {
        timeSeconds = seconds;
    }

    public int getTimeSeconds() {
        return timeSeconds;
    }

    public abstract void doWork();

    @Override
    public void run() {
        // Each callback uses a local copy of the listener, so the object that was checked is the
        // one called. If doWork throws, onTaskEnd is skipped.
        TaskListener startListener = listener;
        if (startListener != null) {
            startListener.onTaskStart(this);
        }

        doWork();

        TaskListener endListener = listener;
        if (endListener != null) {
            endListener.onTaskEnd(this);
        }
    }
}
