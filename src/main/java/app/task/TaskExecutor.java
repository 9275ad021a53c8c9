/*
 * Runs Runnables and Tasks on one of three thread pools that each TaskExecutor creates in its
 * constructor. A process-wide instance is built lazily through a holder class. execute and
 * executeDelayed wrap the runnable in a Task stamped with its submission time in epoch seconds,
 * and executeTask sends every such Task to the cached pool.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.assets.loader.Logger;
import app.text.decode.StringDecoder;

public class TaskExecutor {
    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public TaskExecutor() {
        // 创建固定大小的线程池，指定线程池中的线程数量为 2
        fixedPool = Executors.newFixedThreadPool(2);
        // 创建可缓存线程池，该线程池的规模可自动调整，以适应工作负载的变化
        cachedPool = Executors.newCachedThreadPool();
        // 创建单线程的线程池，该线程池只包含一个工作线程，适合执行顺序任务
        singlePool = Executors.newSingleThreadExecutor();
    }

    /**
     * The JVM initializes the holder on first access, which is thread-safe, so the shared pools
     * are not created until getInstance is first called.
     */
    public static final class TaskExecutorHolder {
        public static final TaskExecutor instance = new TaskExecutor();

        public static TaskExecutor get() {
            return TaskExecutorHolder.instance;
        }
    }

    public static TaskExecutor getInstance() {
        return TaskExecutorHolder.get();
    }

    public void execute(Runnable runnable) {
        executeDelayed(runnable, 0);
    }

    public void executeTask(Task task) {
        submitToPool(task, 2);
    }

    public void executeDelayed(Runnable runnable, long delayed) {
        if (runnable != null) {
            Task task = new Task() {
                @Override
                public void doWork() {
                    try {
                        // The delay is slept on the pool thread itself, so each pending delayed
                        // runnable holds a cached-pool thread. A negative delay makes Thread.sleep
                        // throw IllegalArgumentException, and the runnable then never runs.
                        Thread.sleep(delayed);
                    } catch (InterruptedException e) {
                        // After an interrupt, the trace is printed and the runnable still runs at
                        // once.
                        e.printStackTrace();
                    }
                    // The log message appends the submission time, in epoch seconds, that is set
                    // just before scheduling.
                    String message = StringDecoder.decode(new byte[]{}, 1) + getTimeSeconds();
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 25), message);
                    runnable.run();
                }
            };
            task.setTimeSeconds((int) (System.currentTimeMillis() / 1000));
            executeTask(task);
        }
    }

    public void submitToPool(Task task, int execType) {
        ExecutorService execService;
        // 1 selects the single-thread pool, 2 the cached pool and 3 the two-thread fixed pool. Any
        // other value drops the task without running it.
        switch (execType) {
            case 1:
                execService = singlePool;
                break;
            case 2:
                execService = cachedPool;
                break;
            case 3:
                execService = fixedPool;
                break;
            default:
                return;
        }
        execService.execute(task);
    }

}
