// Stand-in for the UC/Umeng crash SDK's start (com.umeng.umcrash.UMCrash), which no registry serves:
// registering a client installs a handler for uncaught exceptions that writes the crash log to a
// file, hands it to the client (onBeforeUploadLog, onLogGenerated) and passes the crash on.
package com.umeng.umcrash;

import android.content.Context;

import com.uc.crashsdk.export.ICrashClient;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class UMCrash {
    public static void registerCrashClient(Context context, final ICrashClient client) {
        final File dir = new File(context.getFilesDir(), "crashsdk");
        final String processName = context.getPackageName();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                try {
                    dir.mkdirs();
                    File log = new File(dir, "crash_" + System.currentTimeMillis() + ".log");
                    try (PrintWriter out = new PrintWriter(new FileWriter(log))) {
                        out.println("thread: " + thread.getName());
                        error.printStackTrace(out);
                    }
                    File upload = client.onBeforeUploadLog(log);
                    client.onLogGenerated(upload, processName);
                } catch (Throwable ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
