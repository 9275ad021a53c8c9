/*
 * Tracks downloads as Task objects in a process-wide map keyed by sequential ids and runs each one
 * on HandlerManager. pause, resume and cancel only change a task's status. The running thread
 * checks that status under the task's lock before every write and stops once it is not RUNNING. A
 * per-task run counter lets resume start a fresh run while an older thread may still be blocked in
 * a read; the older thread then stops without writing or setting a final status.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.text.TextUtils;

import com.vivo.ic.dm.thread.HandlerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads a file named by {@link Downloads.Impl#COLUMN_URI} into {@link Downloads.Impl#COLUMN_DATA} on a pool
 * thread; each download has an id, a status (Downloads.Impl codes) and can be paused, resumed or cancelled.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * Starts at 1, so real ids are positive and findId's -1 cannot collide with one.
     */
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<Long, Task> tasks = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return true;
    }

    public long start(ContentValues values) {
        String uri = values.getAsString(Downloads.Impl.COLUMN_URI);
        String path = values.getAsString(Downloads.Impl.COLUMN_DATA);
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("download needs a uri and a file");
        }
        Task task = new Task(nextId.getAndIncrement(), uri, path);
        tasks.put(task.id, task);
        HandlerManager.getInstance().execute(task);
        return task.id;
    }

    /**
     * When several tasks share one uri, the id returned follows map iteration order; no match,
     * including a null uri, gives -1.
     */
    public long findId(String uri) {
        for (Task task : tasks.values()) {
            if (task.uri.equals(uri)) {
                return task.id;
            }
        }
        return -1;
    }

    public void pause(long id) {
        Task task = tasks.get(id);
        // The thread notices the pause at its next buffer and returns, keeping the partial file
        // for resume.
        if (task != null && task.status == Downloads.Impl.STATUS_RUNNING) {
            task.status = Downloads.Impl.STATUS_PAUSED_BY_APP;
        }
    }

    public void resume(long id) {
        Task task = tasks.get(id);
        // PENDING is required because run exits at once on any other status.
        if (task != null && Downloads.Impl.isStatusPause(task.status)) {
            task.status = Downloads.Impl.STATUS_PENDING;
            HandlerManager.getInstance().execute(task);
        }
    }

    public void cancel(long id) {
        // Removed first so later calls no longer find it. The status is set under the task lock,
        // so a write already in progress completes before the loop can see the cancel.
        Task task = tasks.remove(id);
        if (task != null) {
            synchronized (task) {
                task.status = Downloads.Impl.STATUS_CANCELED;
            }
            new File(task.path).delete();
        }
    }

    private final class Task implements Runnable {
        final long id;
        final String uri;
        final String path;
        volatile int status = Downloads.Impl.STATUS_PENDING;
        private int runs;

        Task(long id, String uri, String path) {
            this.id = id;
            this.uri = uri;
            this.path = path;
        }

        @Override
        public void run() {
            final int generation;
            synchronized (this) {
                if (status != Downloads.Impl.STATUS_PENDING) {
                    return;
                }
                status = Downloads.Impl.STATUS_RUNNING;
                // Each run takes a new generation number; an older run stops once its number
                // differs from runs.
                generation = ++runs;
            }
            File file = new File(path);
            // Continues from the bytes already on disk: a 1000-byte file sends Range bytes=1000-,
            // and a missing file has length 0, so no Range is sent.
            long done = file.length();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(uri).openConnection();
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                // Only a 206 reply appends. A 200 carries the whole file, so the stream opens
                // without append and rewrites the file from the start.
                boolean append = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                // Any non-2xx reply becomes an HTTP data error; for example, 416 divided by 100
                // gives 4.
                if (connection.getResponseCode() / 100 != 2) {
                    finish(generation, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                    return;
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        synchronized (this) {
                            // Returning early leaves the status as pause or cancel set it.
                            if (status != Downloads.Impl.STATUS_RUNNING || generation != runs) {
                                return;
                            }
                            out.write(buffer, 0, read);
                        }
                    }
                }
                synchronized (this) {
                    if (generation == runs) {
                        status = Downloads.Impl.STATUS_SUCCESS;
                    }
                }
            } catch (Exception e) {
                finish(generation, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * Stale runs and stopped tasks are ignored, so a pause or cancel is not turned into an
         * error.
         */
        private synchronized void finish(int generation, int result) {
            if (generation == runs && status == Downloads.Impl.STATUS_RUNNING) {
                status = result;
            }
        }
    }
}
