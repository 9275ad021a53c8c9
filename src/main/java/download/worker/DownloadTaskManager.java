/*
 * Queues one-off background downloads through WorkManager and routes their progress events back to
 * per-task listeners. addTask records a request's retry and charging flags by URL and fills in a
 * time-based task id when none is set. scheduleWork then derives a numeric id from a hash of the
 * URL, stores the request under that id, packs the request into the worker's input data and
 * enqueues unique work named by the id. Callers pass that id to registerListener, and events
 * posted on the EventBus with the same id reach that listener on the main thread. removeTask and
 * cancelTask cancel the work by tag and drop the matching map entries.
 */
package download.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.notification.NotificationProgressManager;
import app.assets.loader.Logger;
import app.assets.loader.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadTaskManager {
    /**
     * Single shared manager, created lazily by getInstance.
     */
    public static DownloadTaskManager instance = null;
    public Context context;
    /**
     * Requests keyed by the numeric id from scheduleWork; the same id names the work, tags it and
     * keys the listeners.
     */
    public HashMap<Long, TaskRequest> tasks;
    /**
     * Retry flag per URL, read by removeTask to decide whether to cancel that URL's notification.
     */
    public HashMap<String, Boolean> retryFlags;
    public HashMap<Long, TaskListener> listeners;
    /**
     * Per-URL copy of the request's requiresCharging flag, removed again by removeTask.
     */
    public HashMap<String, Boolean> unmeteredFlags;

    public DownloadTaskManager(Context ctx) {
        this.context = ctx;
        this.tasks = new HashMap<>();
        this.unmeteredFlags = new HashMap<>();
        this.retryFlags = new HashMap<>();
        this.listeners = new HashMap<>();
        // This registration is what lets onMessageEvent receive TaskEvent posts; without it no
        // listener is ever called.
        EventBus.getDefault().register(this);
    }

    /**
     * The first caller's Context is kept, and later calls return the same manager whatever Context
     * they pass.
     */
    public static DownloadTaskManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new DownloadTaskManager(ctx);
        }
        return instance;
    }

    /**
     * Returns 0 for a null request, otherwise the id from scheduleWork, which the caller needs for
     * registerListener.
     */
    public long addTask(TaskRequest taskRequest) {
        long id = 0;
        if (taskRequest != null) {
            String key = TaskRequest.getUrl(taskRequest);
            // Both flag maps are keyed by URL, so a later request with the same URL overwrites the
            // earlier request's flags.
            unmeteredFlags.put(key, TaskRequest.getRequiresCharging(taskRequest));
            retryFlags.put(key, TaskRequest.getRetryable(taskRequest));
            if (TextUtils.isEmpty(TaskRequest.getTaskId(taskRequest))) {
                // A request without its own id gets the current time in milliseconds, as text.
                taskRequest.setTaskId(String.valueOf(System.currentTimeMillis()));
            }
            id = this.scheduleWork(taskRequest);
        }
        return id;
    }

    /**
     * The listener is keyed by the id returned from addTask; registering again with the same id
     * replaces the earlier listener.
     */
    public void registerListener(long id, TaskListener listener) {
        this.listeners.put(id, listener);
    }

    /**
     * Builds the target path, frees an id slot already in use, packs the request fields into the
     * worker input and enqueues the work, returning the numeric id.
     */
    public final long scheduleWork(TaskRequest task) {
        String taskIdStr = TaskRequest.getTaskId(task);
        String folderPath = TaskRequest.getSubPath(task);
        String url = TaskRequest.getUrl(task);
        String fileName = "";
        // The file name stays empty unless the URL contains the marker tested here.
        if (url.indexOf(StringDecoder2.decode(new byte[]{}, 79)) != -1) {

            // If the separator is missing, lastIndexOf gives -1, so the +1 makes substring start
            // at 0 and keep the whole URL.
            fileName = url.substring(url.lastIndexOf(StringDecoder.decodeString(new byte[]{}, 201)) + 1);
        }
        if (fileName.contains(StringDecoder2.decode(new byte[]{}, 164))) {
            // replaceAll treats its first argument as a regular expression, not as literal text.
            fileName = fileName.replaceAll(StringDecoder2.decode(new byte[]{}, 249), "");
        }

        // This path is only logged; the location handed to the worker is folderFile.
        String fileFullPath = StringDecoder2.decode(new byte[]{}, 167) + fileName;
        Logger.log(StringDecoder.decodeString(new byte[]{}, 237), fileFullPath);
        File folderFile;
        if (!TextUtils.isEmpty(folderPath)) {
            // 若设置了 folderPath，则用 folderPath
            folderFile = new File(folderPath, fileName);
        } else {
            // 若未设置 folderPath，则获取应用自带的缓存目录作为下载目录
            folderFile = new File(this.getCacheDirPath(this.context), fileName);
        }

        // 检查目录是否存在，不存在，则创建
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }

        // 以 url 的哈希作为任务ID
        long taskId = (int) NotificationProgressManager.getInstance(this.context).computeHash(url.getBytes());
        // For an id that is already known, the earlier work and its listener are cancelled first,
        // and the new request then replaces it in tasks.
        if (this.tasks.containsKey(taskId)) {
            // 若是存在相同的 key， 先删除
            this.cancelTask(taskId);
        }


        this.tasks.put(taskId, task); // 任务列表
        // Each request field reaches DownloadWorker through this Data; the id is included so the
        // work can be matched back to tasks and listeners.
        Data inputData = new Data.Builder()
                .putString(StringDecoder.decodeString(new byte[]{}, 132), url)
                .putString(StringDecoder2.decode(new byte[]{}, 220), folderFile.getPath())
                // 提供唯一标示
                .putLong(StringDecoder2.decode(new byte[]{}, 201), taskId)
                .putBoolean(StringDecoder2.decode(new byte[]{}, 210), TaskRequest.getRetryable(task))
                .putInt(StringDecoder.decodeString(new byte[]{}, 173), TaskRequest.getPriority(task))
                .putInt(StringDecoder2.decode(new byte[]{}, 6), TaskRequest.getParallelism(task))
                .putBoolean(StringDecoder.decodeString(new byte[]{}, 101), TaskRequest.getRequiresCharging(task))
                .putString(StringDecoder.decodeString(new byte[]{}, 75), taskIdStr)
                .putString(StringDecoder2.decode(new byte[]{}, 105), TaskRequest.getPayload(task))
                .build();

        // The tag equals the id, which is how cancelTask and removeTask find this work.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(taskId)) // 设置tag
                .setInputData(inputData)  // 放入参数
                .build();

        // With KEEP, unfinished work that has the same name stays in place and this request is
        // dropped; the cancel above is what lets a repeated URL start over.
        WorkManager.getInstance(this.context).enqueueUniqueWork(String.valueOf(taskId), ExistingWorkPolicy.KEEP, request);
        String taskStr = String.valueOf(taskId);
        // The id of the most recently scheduled task is written to preferences as text.
        PrefsHelper.putStringKeyed(StringDecoder.decodeString(new byte[]{}, 221), StringDecoder.decodeString(new byte[]{}, 145), taskStr);
        return taskId;
    }

    // App的缓存目录
    public final String getCacheDirPath(@NonNull Context ctx) {
        // Uses the external cache directory, and falls back to the internal cache when
        // getExternalCacheDir returns null.
        String cachePath;
        File externalCacheDir = ctx.getExternalCacheDir();
        if (externalCacheDir != null) {
            cachePath = externalCacheDir.getPath();
        } else {
            cachePath = ctx.getCacheDir().getPath();
        }
        return cachePath + StringDecoder.decodeString(new byte[]{}, 251);
    }

    /**
     * Takes a URL, not an id: it finds the first stored request with that URL, cancels its work,
     * and clears its listener, request and both flags.
     */
    public void removeTask(String key) {
        try {
            // Stays 0 when no stored request has this URL, and the cancel and removals below then
            // use id 0.
            long taskId = 0;
            if (this.tasks != null) {
                // 根据url地址，找到taskId
                for (Long id : this.tasks.keySet()) {
                    String url = TaskRequest.getUrl(this.tasks.get(id));
                    if (!TextUtils.isEmpty(url) && key.equals(url)) {
                        taskId = id;
                        break;
                    }
                }
            }

            // 需要重试的任务，取消其通知
            if (this.retryFlags != null && this.retryFlags.containsKey(key) && this.retryFlags.get(key)) {
                NotificationProgressManager.getInstance(this.context).cancelByKey(key);
            }
            WorkManager.getInstance(this.context).cancelAllWorkByTag(String.valueOf(taskId));

            if (this.listeners != null && this.listeners.containsKey(taskId)) {
                this.listeners.remove(taskId);
            }

            // 删除任务文件下载任务列表
            if (this.tasks != null && this.tasks.containsKey(taskId)) {
                this.tasks.remove(taskId);
            }

            // 删除非流量标示任务
            if (this.unmeteredFlags != null && this.unmeteredFlags.containsKey(key)) {
                this.unmeteredFlags.remove(key);
            }

            // 删除是否重试任务
            if (this.retryFlags != null && this.retryFlags.containsKey(key)) {
                this.retryFlags.remove(key);
            }


        } catch (IllegalArgumentException ignore) {
        }
    }


    // 停止工作
    public final void cancelTask(long taskId) {
        // Cancels by tag but keeps the request in tasks and the URL flags, so scheduleWork can
        // replace the entry right after.
        WorkManager.getInstance(this.context).cancelAllWorkByTag(String.valueOf(taskId));

        // 删除任务监听器
        if (this.listeners != null && this.listeners.containsKey(taskId)) {
            this.listeners.remove(taskId);
        }


    }

    /**
     * Runs on the main thread for each TaskEvent posted to the default EventBus; events whose id
     * has no registered listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskEvent event) {
        if (event != null) {
            long taskId = event.getTaskId();
            TaskListener listener = this.listeners.get(taskId);
            if (listener != null) {
                listener.onTaskEvent(event);
            }
        }
    }

    /**
     * 任务数据请求
     */

    public static class TaskRequest {
        public String url;// 地址
        public String subPath;// 文件存储目录路径，可选
        public String payload; // 透传参数
        public String taskId; // 用户自定义的key
        public boolean retryable; // 是否重试
        public boolean requiresCharging;// 是否需要充电
        public int priority;// 优先级
        public int parallelism;// 并行

        public TaskRequest(String url) {
            this.subPath = "";
            this.priority = 1;
            this.parallelism = 1;
            this.payload = "";
            this.url = url;
        }

        public static String getPayload(TaskRequest request) {
            return request.payload;
        }

        public static String getTaskId(TaskRequest request) {
            return request.taskId;
        }


        public static String getUrl(TaskRequest request) {
            return request.url;
        }


        public static boolean getRequiresCharging(TaskRequest request) {
            return request.requiresCharging;
        }

        public static int getPriority(TaskRequest request) {
            return request.priority;
        }

        public static String getSubPath(TaskRequest request) {
            return request.subPath;
        }

        public static boolean getRetryable(TaskRequest request) {
            return request.retryable;
        }

        public static int getParallelism(TaskRequest request) {
            return request.parallelism;
        }

        public TaskRequest setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskRequest setParallelism(int parallelism) {
            this.parallelism = parallelism;
            return this;
        }


        public TaskRequest setRetryable(boolean retryable) {
            this.retryable = retryable;
            return this;
        }

        public TaskRequest setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public TaskRequest setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public TaskRequest setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }
    }

    public interface TaskListener {
        void onTaskEvent(TaskEvent event);
    }
}
