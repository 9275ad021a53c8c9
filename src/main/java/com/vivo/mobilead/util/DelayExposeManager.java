/*
 * Keeps at most one waiting exposure report per key, stored in a map and timed by a Handler on the
 * main thread. Each report is wrapped in a runnable that first removes its own key. Whichever of
 * the timer, cancel or onClick removes the key first decides the outcome, so a report runs at most
 * once.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdItem2;

import java.util.HashMap;
import java.util.Map;

/**
 * Exposure reports that wait until an ad has been on screen long enough, each under the time its show began.
 * A click on the ad before then counts as its exposure: the report goes at once.
 */
public class DelayExposeManager {
    private static final DelayExposeManager INSTANCE = new DelayExposeManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> pending = new HashMap<>();

    public static DelayExposeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(final long key, final Runnable report, long delayMs, AdItem2 ad) {
        // A new schedule under the same key replaces the report still waiting, which then never
        // runs.
        cancel(key);
        Runnable once = new Runnable() {
            @Override
            public void run() {
                // take returns null once cancel or a newer schedule has removed the key, so a
                // stale timer does nothing.
                if (take(key) != null) {
                    report.run();
                }
            }
        };
        pending.put(key, once);
        handler.postDelayed(once, delayMs);
    }

    /** Drops the waiting report (the ad went before it counted). */
    public synchronized void cancel(long key) {
        Runnable report = take(key);
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }

    /** The ad was clicked: its waiting report goes now. */
    public void onClick(long key) {
        Runnable report;
        synchronized (this) {
            // The report is looked up under the lock but run outside it, on the caller's thread.
            // The wrapper removes the key itself, so a second onClick finds nothing to run.
            report = pending.get(key);
        }
        if (report != null) {
            handler.removeCallbacks(report);
            report.run();
        }
    }

    private synchronized Runnable take(long key) {
        return pending.remove(key);
    }
}
