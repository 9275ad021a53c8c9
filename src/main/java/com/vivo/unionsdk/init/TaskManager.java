/*
 * Keeps one process-wide list of Task objects in a singleton created through SingletonHolder and
 * runs them in insertion order, isolating each task's failure.
 */
package com.vivo.unionsdk.init;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class TaskManager {

    /**
     * runAll does not clear this list, so calling it again runs the same tasks again.
     */
    private List<Task> tasks;

    private TaskManager() {
        tasks = new ArrayList<>();
    }

    public static TaskManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect runAll.
     */
    public List<Task> getTasks() {
        return tasks;
    }

    public void addTask(Task t) {
        tasks.add(t);
    }

    public void runAll(Context context) {
        for (Task task : tasks) {
            try {
                // Catching Throwable keeps one failing task from stopping the rest; the error is
                // logged and passed to StabilityMonitor.
                task.execute(context);
            } catch (Throwable e) {
                LOG.e(StringDecoder.decodeString(new byte[]{}, 115),
                        StringDecoder2.decode(new byte[]{}, 231), e);
                StabilityMonitor.getInstance().record(e, false);
            }
        }
    }

    public static class SingletonHolder {

        public static TaskManager getInstance() {
            return INSTANCE;
        }

        private static final TaskManager INSTANCE = new TaskManager();
    }
}
