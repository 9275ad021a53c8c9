/*
 * Every Throwable goes into report, whichever entry method is called. report logs it and, once
 * start has stored the application context, also sends its text to StatReporter.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.LOG;

/** Logs and reports the SDK's exceptions and crashes. */
public class StabilityMonitor {
    private static final StabilityMonitor INSTANCE = new StabilityMonitor();
    private Context context;

    public static StabilityMonitor getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        this.context = context.getApplicationContext();
    }

    public void report(Throwable e, boolean fatal) {
        LOG.error("StabilityMonitor", (fatal ? "crash: " : "exception: ") + e, e);
        // Before start the context is null, so errors are only logged, not reported.
        if (context != null) {
            StatReporter.reportMessage(context, String.valueOf(e));
        }
    }

    public void reportCrash(Throwable e, boolean fatal) {
        report(e, fatal);
    }

    public void reportException(Throwable e, boolean fatal) {
        report(e, fatal);
    }

    public void record(Throwable e, boolean fatal) {
        report(e, fatal);
    }
}
