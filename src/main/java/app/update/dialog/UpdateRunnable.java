/*
 * Rebuilds the waiting task with the same dialog, activity and config but with showDialog true,
 * and runs it on the calling thread.
 */
package app.update.dialog;

/** The update check that was not to show its dialog at once: it shows it now. */
public class UpdateRunnable implements Runnable {
    private final ShowUpdateDialogTask task;

    public UpdateRunnable(ShowUpdateDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new ShowUpdateDialogTask(task.updateDialog, true, task.activity, task.config).run();
    }
}
