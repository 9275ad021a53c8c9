/*
 * Holds a single numeric login state, starting at 1, and tells registered listeners when it
 * changes. setState notifies listeners right away on the caller's thread. addListener instead
 * schedules a replay on the UI thread, so a listener added late still sees the earlier states in
 * order. Activity lookups go to a MainActivityTracker that init sets up.
 */
package com.vivo.unionsdk.login.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.MainActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.text.decode.StringDecoder2;

public class StateDispatcher {
    private List<StateListener> listeners;
    private int state;
    private MainActivityTracker tracker;

    public Activity getCurrentActivity() {
        return this.tracker.getCurrentActivity();
    }

    /**
     * The holder class defers creating the instance until first access, and JVM class
     * initialization guarantees exactly one instance.
     */
    public static class SingletonHolder {
        private static final StateDispatcher INSTANCE = new StateDispatcher();

        public static StateDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static StateDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    private StateDispatcher() {
        this.state = 1;
        this.listeners = new ArrayList();
        this.tracker = new MainActivityTracker();
    }

    public void init(Context context, SparseArray<ActivityInfo> sparseArray) {
        this.tracker.registerCallbacks(context);
        this.tracker.restoreActivities(sparseArray);
    }

    public void addListener(StateListener stateListener) {
        // A duplicate listener is not added again, but the replay below still runs on every call,
        // including for a listener that is already registered.
        if (!this.listeners.contains(stateListener)) {
            this.listeners.add(stateListener);
        }
        notifyStates(stateListener);
    }

    public void removeListener(StateListener stateListener) {
        this.listeners.remove(stateListener);
    }

    public int getState() {
        return this.state;
    }

    public void setState(int i) {
        // Setting the same state again only logs, so listeners hear only real changes.
        if (this.state == i) {
            LOG.d(StringDecoder2.decode(new byte[0], 226), StringDecoder2.decode(new byte[0], 83) + i);
            return;
        }
        this.state = i;
        LOG.d(StringDecoder2.decode(new byte[0], 120), StringDecoder2.decode(new byte[0], 81) + i);
        // Iterates over a copy, so a listener may add or remove listeners from inside
        // onStateChanged without a ConcurrentModificationException.
        Iterator it = new ArrayList(this.listeners).iterator();
        while (it.hasNext()) {
            ((StateListener) it.next()).onStateChanged(i);
        }
    }

    // Replays the states leading up to the current one to a newly added listener.
    private void notifyStates(final StateListener stateListener) {
        // Captures the state now, so the replay uses the state at add time even if setState
        // changes it before the UI thread runs the task.
        final int currentState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                stateListener.onStateChanged(1);
                // For example, state 5 replays 1, 2, 3 and state 6 replays 1, 2. The replay never
                // delivers state 5 or 6 itself, and any value outside 1 to 6 replays only 1.
                if (currentState == 2 || currentState == 6) {
                    stateListener.onStateChanged(2);
                }
                if (currentState == 3 || currentState == 5) {
                    stateListener.onStateChanged(2);
                    stateListener.onStateChanged(3);
                }
                if (currentState == 4) {
                    stateListener.onStateChanged(2);
                    stateListener.onStateChanged(3);
                    stateListener.onStateChanged(4);
                }
            }
        });
    }
}
