/*
 * Carries a download task's id and status code, plus a progress value, a message or both, back to
 * the manager, which uses the id to find the listener.
 */
package download.worker;

/**
 * 任务事件
 */
public class TaskEvent {
    public long taskId;// 任务ID
    public int status;     // 任务状态
    public String message;
    public int progress;   // 进度

    /**
     * total is accepted but not stored; only id, status and progress are kept, and message stays
     * null.
     */
    public TaskEvent(long taskId, int status, int progress, long total) {
        this.taskId = taskId;
        this.status = status;
        this.progress = progress;
    }

    /**
     * progress stays 0 with this constructor.
     */
    public TaskEvent(long taskId, int status, String message) {
        this.taskId = taskId;
        this.status = status;
        this.message = message;
    }

    /**
     * Same as the long-total form, for an int total.
     */
    public TaskEvent(long taskId, int status, int progress, int total) {
        this.taskId = taskId;
        this.status = status;
        this.progress = progress;
    }

    public TaskEvent(long taskId, int status, int progress, String message) {
        this.taskId = taskId;
        this.status = status;
        this.progress = progress;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }


    public long getTaskId() {
        return taskId;
    }

    public String getMessage() {
        return message;
    }


    //获取进度
    public int getProgress() {
        return progress;
    }
}
