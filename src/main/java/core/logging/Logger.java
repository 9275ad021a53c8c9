/*
 * Shared entry point for logging: each call goes unchanged to the custom printer if one is set,
 * then to the logcat printer in 3000-character pieces, the final piece carrying the rest.
 */
package core.logging;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Logger {
    public volatile static Logger instance;
    public static ReentrantLock lock = new ReentrantLock();
    public LogcatPrinter logcatPrinter = new LogcatPrinter();
    /**
     * Null until assigned; while null, only logcat output happens.
     */
    public LogPrinter printer;


    /**
     * Double-checked locking; instance is volatile, so a thread that skips the lock sees a fully
     * built Logger.
     */
    public static Logger getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger();
            }
            lock.unlock();
        }
        return instance;
    }


    public void setFilterTags(List<String> tags) {
        LogcatPrinter.addTagWhitelist(tags);
    }

    public void setLogcatEnabled(boolean enable) {
        if (logcatPrinter != null) {
            logcatPrinter.setLogAll(enable);
        }
    }

    public void log(int priority, String tag, String msg, Throwable tr) {
        if (printer != null) {
            printer.println(priority, tag, msg, tr);
        }

        // The custom printer still receives empty messages; logcat does not.
        if (logcatPrinter != null && !TextUtils.isEmpty(msg)) {
            // Long messages are split into segments; the last segment takes the remainder
            int segmentSize = 3 * 1000;
            // Example: 7500 characters give 2 segments, [0,3000) and [3000,7500); 2999 characters
            // give 0, so the message goes out whole.
            int segments = msg.length() / segmentSize;
            if (segments >= 1) {
                for (int i = 0; i < segments; ++i) {
                    String subMsg;
                    if (i == segments - 1) {
                        subMsg = msg.substring(segmentSize * i);
                    } else {
                        subMsg = msg.substring(segmentSize * i, segmentSize * (i + 1));
                    }

                    logcatPrinter.println(priority, tag, subMsg, tr);
                }
            } else {
                logcatPrinter.println(priority, tag, msg, tr);
            }
        }
    }
}
