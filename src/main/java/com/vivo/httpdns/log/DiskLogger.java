/*
 * Buffers log records in memory and writes them to one file in batches, running every file
 * operation as a task on a single worker thread. Each log call queues a WriteTask that checks the
 * file and adds an entry to the shared static list. The task then flushes at once when the list
 * reaches the threshold, or else arranges a delayed flush through a main-looper Handler. That
 * Handler only queues a FlushTask back onto the executor, so file I/O stays off the main thread.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public final class DiskLogger {

    private static Handler handler;
    /**
     * Static, so this list and the handler are shared by every DiskLogger instance; within one
     * logger the list is read and changed only by tasks on that logger's executor.
     */
    private static LinkedList<LogEntry> entries = new LinkedList();
    private static final int flushMessage = 1;
    private static final String lookupKey1 = StringDecoder2.decode(new byte[]{}, 213);
    private static final String lookupKey2 = StringDecoder2.decode(new byte[]{}, 158);
    private static final String lookupKey3 = StringDecoder2.decode(new byte[]{}, 208);
    private static final String lookupKey4 = StringDecoder.decodeString(new byte[]{}, 17);
    private static final String lookupKey5 = StringDecoder.decodeString(new byte[]{}, 158);
    /**
     * 5 MiB is 5,242,880 bytes; once the file is at least this long, the next flush overwrites it
     * instead of appending.
     */
    private static final long defaultMaxLength = 5 * 1024L * 1024L;
    private File file;
    private String tag;
    private long maxLength = defaultMaxLength;
    private int flushThreshold = 32;
    private long flushDelayMillis = 60000L;
    /**
     * WriteTask clears this when the file is null, names something that is not a regular file, or
     * cannot be created; nothing shown sets it back to true, so later log calls queue nothing.
     */
    private boolean enabled = true;
    private ExecutorService executor;

    public DiskLogger(File file, String tag) {
        this.file = file;
        this.tag = tag;
        // One thread and an unbounded queue, so write, flush and delete tasks run one at a time in
        // the order they were submitted.
        executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue());
    }

    public void logVerbose(String tag, String message) {
        // The level methods differ only in the decoded level label they pass to log; the Throwable
        // overloads also pass the Throwable so that FlushTask can print its stack trace.
        log(StringDecoder.decodeString(new byte[]{}, 102), tag, message, null);
    }

    public void logDebug(String tag, String message) {
        log(StringDecoder2.decode(new byte[]{}, 216), tag, message, null);
    }

    public void logInfo(String tag, String message) {
        log(StringDecoder.decodeString(new byte[]{}, 61), tag, message, null);
    }

    public void logWarning(String tag, String message) {
        log(StringDecoder2.decode(new byte[]{}, 144), tag, message, null);
    }

    public void logError(String tag, String message) {
        log(StringDecoder.decodeString(new byte[]{}, 37), tag, message, null);
    }

    public void logVerbose(String tag, String message, Throwable throwable) {
        log(StringDecoder.decodeString(new byte[]{}, 72), tag, message, throwable);
    }

    public void logDebug(String tag, String message, Throwable throwable) {
        log(StringDecoder.decodeString(new byte[]{}, 180), tag, message, throwable);
    }

    public void logInfo(String tag, String message, Throwable throwable) {
        log(StringDecoder2.decode(new byte[]{}, 161), tag, message, throwable);
    }

    public void logWarning(String tag, String message, Throwable throwable) {
        log(StringDecoder.decodeString(new byte[]{}, 215), tag, message, throwable);
    }

    public void logError(String tag, String message, Throwable throwable) {
        log(StringDecoder2.decode(new byte[]{}, 18), tag, message, throwable);
    }

    public void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
    }

    public void setFlushThreshold(int threshold) {
        flushThreshold = threshold;
    }

    public void setFlushDelayMillis(long delayMillis) {
        flushDelayMillis = delayMillis;
    }

    public void deleteLogFile() {
        DeleteTask task = new DeleteTask();
        executor.execute(task);
    }

    public void flushLogs() {
        FlushTask task = new FlushTask();
        executor.execute(task);
    }

    private void log(String level, String tag, String message, Throwable throwable) {
        if (enabled) {
            WriteTask task = new WriteTask(level, tag, message, throwable);
            executor.execute(task);
        }

    }

    /**
     * The entry is built in the constructor, on the caller's thread, so its timestamp is the time
     * of the log call, not of the write.
     */
    public class WriteTask implements Runnable {
        private LogEntry entry;

        public WriteTask(String level, String tag, String message, Throwable throwable) {
            entry = new LogEntry(level, tag, message, throwable);
        }

        @Override
        public void run() {
            // These checks run before each entry is buffered; on any failure, including an
            // exception from createNewFile, the logger is disabled and this entry is dropped.
            if (file == null) {
                enabled = false;
            } else if (file.exists() && !file.isFile()) {
                enabled = false;
            } else {
                try {
                    if (!file.exists() && !file.createNewFile()) {
                        enabled = false;
                    }
                } catch (Exception e) {
                    enabled = false;
                }
            }

            if (!enabled) {
                return;
            }

            entries.add(entry);

            // With the default threshold of 32, the 32nd buffered entry cancels any pending
            // delayed flush and writes all 32 inline on this executor thread; entries 1 to 31 only
            // make sure that one delayed flush is scheduled.
            if (entries.size() >= flushThreshold) {
                if (handler != null) {
                    handler.removeMessages(flushMessage);
                }

                FlushTask task = new FlushTask();
                task.run();
            } else {
                if (handler == null) {
                    // The handler is created lazily on the executor thread but bound to the main
                    // looper, so the delayed message is delivered on the main thread.
                    handler = new DiskLogger.LogHandler(DiskLogger.this);
                }

                // At most one flush stays pending, so the delay counts from the first unflushed
                // entry and later entries do not push it back.
                if (!handler.hasMessages(flushMessage)) {
                    Message message = handler.obtainMessage(flushMessage);
                    handler.sendMessageDelayed(message, flushDelayMillis);
                }
            }

        }
    }

    public class FlushTask implements Runnable {

        private FlushTask() {
        }

        @Override
        public void run() {
            int size = entries.size();
            if (size > 0) {
                PrintWriter writer = null;
                // With the default limit, a 1,000-byte file is appended to, while a 6,000,000-byte
                // file is cut to zero and this batch becomes its first content; the size is
                // checked only once per flush, so the file can grow past the limit by up to one
                // batch.
                try {
                    // Append while the file is below the size limit, otherwise start it over
                    writer = new PrintWriter(new FileOutputStream(file, file.length() < maxLength));
                    SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 54), Locale.CHINA);

                    for (int i = 0; i < size; i++) {
                        LogEntry entry = entries.get(i);
                        long timestamp = entry.getTimestamp();
                        String timeStr = dateFormat.format(new Date(timestamp));
                        // Each record joins the formatted time, this process's id, the logger's
                        // constructor tag, the entry's level, the entry's own tag and its message,
                        // with decoded separators between them.
                        writer.write(timeStr + StringDecoder2.decode(new byte[]{}, 133)
                                + android.os.Process.myPid()
                                + StringDecoder.decodeString(new byte[]{}, 142) + tag + StringDecoder.decodeString(new byte[]{}, 213) + entry.getLevel()
                                + StringDecoder2.decode(new byte[]{}, 79) + entry.getTag()
                                + StringDecoder2.decode(new byte[]{}, 180) + entry.getMessage());
                        writer.write(StringDecoder2.decode(new byte[]{}, 196));
                        if (entry.getThrowable() != null) {
                            entry.getThrowable().printStackTrace(writer);
                        }

                        writer.flush();
                    }

                    // The list is cleared only after every record has been written; if any step
                    // throws, the list is kept for the next flush together with newer entries.
                    entries.clear();
                } catch (Exception e) {
                    // ignore
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            }

        }
    }

    public class DeleteTask implements Runnable {
        private DeleteTask() {
        }

        @Override
        public void run() {
            // Only a regular file is deleted, and a failed delete prints a decoded message to
            // standard output; buffered entries are kept, and the next WriteTask creates the file
            // again.
            if (file != null && file.exists() && file.isFile()) {
                try {
                    boolean success = file.delete();
                    if (!success) {
                        System.out.println(StringDecoder.decodeString(new byte[]{}, 140));
                    }
                } catch (Exception e) {
                    // ignore
                }
            }

        }
    }

    public static class LogEntry {
        private String level;
        private String tag;
        private String message;
        private Throwable throwable;
        private long timestamp = System.currentTimeMillis();

        public LogEntry(String level, String tag, String message, Throwable throwable) {
            this.level = level;
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
        }

        public String getLevel() {
            return level;
        }

        public String getTag() {
            return tag;
        }

        public String getMessage() {
            return message;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    public static class LogHandler extends Handler {
        /**
         * The reference is weak so that the static handler does not keep a logger alive; once the
         * logger has been collected, a pending flush does nothing.
         */
        private WeakReference<DiskLogger> loggerRef;

        public LogHandler(DiskLogger logger) {
            super(Looper.getMainLooper());
            loggerRef = new WeakReference(logger);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == flushMessage) {
                DiskLogger logger = loggerRef.get();
                if (logger != null) {
                    // flushLogs only queues a FlushTask, so the write itself runs on the executor
                    // thread, not the main thread.
                    logger.flushLogs();
                }
            } else {
                super.handleMessage(msg);
            }

        }
    }
}
