/*
 * Adds each StatusLine to pending and posts a task through HandlerUtils.post5. That task removes
 * the line and sends it to the default EventBus only if it is still queued. cancel removes every
 * queued line whose message equals the given one, so a cancel that comes between dispatch and the
 * posted task drops the event. All access to pending is synchronized on the list itself.
 */
package app.pay.order;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.assets.loader.HandlerUtils;
import app.http.model.StatusLine;

/**
 * Hands the pay channel's state events (a name and a status) to the app's event bus on the main thread;
 * an event of a name cancelled before it is delivered is dropped.
 */
public class CallbackDispatcher {
    private static final CallbackDispatcher instance = new CallbackDispatcher();

    public final List<StatusLine> pending = new LinkedList<>();

    public static CallbackDispatcher getInstance() {
        return instance;
    }

    public void cancel(StatusLine statusLine) {
        synchronized (pending) {
            for (Iterator<StatusLine> iterator = pending.iterator(); iterator.hasNext(); ) {
                // Matches by message text, so one cancel drops every queued event of that name;
                // TextUtils.equals also treats two nulls as equal.
                if (TextUtils.equals(iterator.next().message, statusLine.message)) {
                    iterator.remove();
                }
            }
        }
    }

    public void dispatch(final StatusLine statusLine) {
        synchronized (pending) {
            pending.add(statusLine);
        }
        HandlerUtils.post5(new Runnable() {
            @Override
            public void run() {
                boolean queued;
                synchronized (pending) {
                    // Removes one element equal to this line; if a cancel already removed it,
                    // remove returns false and nothing is posted.
                    queued = pending.remove(statusLine);
                }
                if (queued) {
                    EventBus.getDefault().post(statusLine);
                }
            }
        });
    }
}
