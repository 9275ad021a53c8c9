/*
 * Callbacks that Task.run makes on its worker thread around doWork.
 */
package app.task;

public interface TaskListener {

    void onTaskStart(Task task);

    void onTaskEnd(Task task);

}
