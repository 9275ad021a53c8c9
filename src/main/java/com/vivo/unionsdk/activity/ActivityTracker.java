/*
 * Keeps a map from each Activity's hash code to an ActivityInfo holding its latest lifecycle
 * state. The map is fed by an application-wide lifecycle callback. registerCallbacks hooks the
 * callback object onto the Application reached from the given context. Every lifecycle event
 * except save-instance-state then goes through recordState with a number from 1 to 6. recordState
 * logs the event and removes the entry on destroy; otherwise it updates or creates the entry.
 * Because the callbacks call recordState virtually, a subclass override sees every event.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 通过registerActivityLifecycleCallbacks()来实现
 */
public class ActivityTracker {
    /**
     * Keyed by Activity.hashCode(), so two activities with equal hash codes share one entry. The
     * field is public and getActivities returns it as is, so callers see and can change the live
     * map.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<>();

    // 状态值: 1 创建, 2 启动, 3 恢复, 4 暂停, 5 停止, 6 销毁
    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            recordState(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordState(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordState(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordState(activity, 5);
        }

        // Saving instance state records nothing, so the entry keeps its previous state.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordState(activity, 6);
        }
    };

    /**
     * The cast requires getApplicationContext() to return an Application.
     */
    public void registerCallbacks(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(callbacks);
    }

    public void unregisterCallbacks(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Example: an activity with hash 42 is put as (42, 1) on create. Its mState then moves to 2
     * and 3 on start and resume, and key 42 is removed on destroy.
     */
    public void recordState(Activity activity, int state) {
        int activityHash = activity.hashCode();
        String activityInfo = StringDecoder.decode(new byte[]{}, 4) + activityHash + StringDecoder2.decode(new byte[]{}, 218) + state;
        LOG.d(StringDecoder.decode(new byte[]{}, 48), activityInfo);

        if (state == 6) {
            activities.remove(activityHash);
        } else {
            // Reusing the existing ActivityInfo keeps the Activity reference stored at creation
            // and changes only mState.
            if (activities.get(activityHash) != null) {
                activities.get(activityHash).mState = state;
            } else {
                activities.put(activityHash, new ActivityInfo(activity, state));
            }
        }
    }

    public SparseArray<ActivityInfo> getActivities() {
        return activities;
    }
}
