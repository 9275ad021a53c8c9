/*
 * Extends the lifecycle map to pick the tracked activity that counts as current and to push state
 * numbers to the StateDispatcher singleton. Each resume sets mainActivityHash when ActivityFilter
 * accepts the class name, and lastActivityHash otherwise. getCurrentActivity prefers the main
 * entry and falls back to the last one. The overridden recordState marks pause and stop of the
 * main activity, lets the base class update the map, and then sets dispatcher states unless the
 * dispatcher is in state 1. restoreActivities seeds the map and subscribes; onStateChanged
 * unsubscribes on state 2 and replays states 3 and 4.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.login.state.StateDispatcher;
import com.vivo.unionsdk.login.state.StateListener;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 继承于 ActivityTracker, 会在监听的 ActivityInfo 中寻找最合适的那个作为 MainActivity
 */
public class MainActivityTracker extends ActivityTracker implements StateListener {
    /**
     * Starts at 0 and is never cleared on destroy, so a stale hash only works because the map
     * lookup then returns null.
     */
    private int mainActivityHash;
    /**
     * Hash of the latest resumed activity that ActivityFilter did not accept; used only as a
     * fallback.
     */
    private int lastActivityHash;

    /**
     * Keys already in the map win, and the saved info for them is skipped. Only newly added
     * entries in state 3 move mainActivityHash; if several qualify, the last one iterated wins.
     * The listener is added even when infos is empty.
     */
    public void restoreActivities(SparseArray<ActivityInfo> infos) {
        for (int i = 0; i < infos.size(); i++) {
            int activityHash = infos.keyAt(i);
            String activityInfo = StringDecoder.decode(new byte[]{}, 167) + activityHash;
            LOG.d(StringDecoder.decode(new byte[]{}, 75), activityInfo);

            if (activities.get(activityHash) == null) {
                activities.put(activityHash, infos.valueAt(i));
                if (infos.valueAt(i).mState == 3) {
                    mainActivityHash = activityHash;
                }
            }
        }
        StateDispatcher.getInstance().addListener(this);
    }

    /**
     * 返回当前的 Activity
     */
    public Activity getCurrentActivity() {
        ActivityInfo activityInfo = activities.get(mainActivityHash);
        String activityInfo2 = StringDecoder.decode(new byte[]{}, 89) + mainActivityHash + StringDecoder2.decode(new byte[]{}, 203) + activityInfo;
        LOG.d(StringDecoder2.decode(new byte[]{}, 96), activityInfo2);

        if (activityInfo != null) {
            return activityInfo.mActivity;
        } else {
            // Example: if main hash 7 was destroyed and last hash 9 is still tracked, the activity
            // for 9 is returned. If neither is tracked, null is returned.
            activityInfo = activities.get(lastActivityHash);
            return activityInfo != null ? activityInfo.mActivity : null;
        }
    }

    @Override
    public void recordState(Activity activity, int state) {
        int activityHash = activity.hashCode();
        // flag1 marks stop of the main activity and flag2 its pause. Both are computed before the
        // base class changes the map.
        boolean flag1 = false, flag2 = false;
        // Read before super.recordState, so it is true only for an event arriving while the map is
        // empty, such as the first create.
        boolean lifecycleChanged = activities.size() == 0;

        if (state == 3) {
            if (ActivityFilter.isMainActivity(activity.getClass().getCanonicalName())) {
                //现在的主activity
                LOG.d(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 112));
                mainActivityHash = activityHash;
            } else {
                //另外显示的Activity
                LOG.d(StringDecoder2.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 31));
                lastActivityHash = activityHash;
            }
        } else if (mainActivityHash == activityHash && state == 5) {
            //之前的主activity退出了
            LOG.d(StringDecoder2.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 41));
            flag1 = true;
        } else if (mainActivityHash == activityHash && state == 4) {
            //之前的主activity暂停
            LOG.d(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 251));
            flag2 = true;
        }

        String activityInfo = StringDecoder.decode(new byte[]{}, 111) + activityHash + StringDecoder.decode(new byte[]{}, 131) + state;
        LOG.i(StringDecoder2.decode(new byte[]{}, 170), activityInfo);
        // The map is updated between computing the flags and the final size check, so destroying
        // the last activity leaves size 0 there.
        super.recordState(activity, state);

        // In dispatcher state 1 the map is still updated, but no states are emitted.
        if (StateDispatcher.getInstance().getState() == 1) {
            return;
        }

        if (lifecycleChanged) {
            StateDispatcher.getInstance().setState(3);
        }

        if (flag1) {
            StateDispatcher.getInstance().setState(7);
        }

        // Resume and pause are exclusive here: flag2 needs state 4, and the else branch needs
        // state 3. Example: main pause gives 5, a later resume of an accepted class gives 4, and a
        // stop gives 7.
        if (flag2) {
            StateDispatcher.getInstance().setState(5);
        } else if (state == 3
                && ActivityFilter.isMainActivity(activity.getClass().getCanonicalName())) {
            StateDispatcher.getInstance().setState(4);
        }

        // Reached after the destroy that removed the final entry, which emits 6.
        if (activities.size() == 0) {
            StateDispatcher.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int newState) {
        // The tracker removes itself first, then emits 3 if anything is tracked and 4 if the main
        // entry still exists.
        if (newState == 2) {
            StateDispatcher.getInstance().removeListener(this);

            if (activities.size() > 0) {
                StateDispatcher.getInstance().setState(3);
            }

            if (activities.get(mainActivityHash) != null) {
                StateDispatcher.getInstance().setState(4);
            }
        }
    }
}
