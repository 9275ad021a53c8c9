/*
 * Tracks the live activities of one application in the order they were first seen, plus the one
 * currently resumed, by listening to that application's lifecycle callbacks. watch must run before
 * anything is tracked. getTopActivity, getResumedActivity and popAll then read that state, and
 * every change to it is made under the instance's lock.
 */
package app.core.base.support.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stack of live activities, kept from the activity lifecycle callbacks of the
 * application it watches (app.sdk.launcher.SdkManager hands it the application).
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();
    private Activity resumedActivity;
    private Application watched;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** Follows the activities of this application from now on (a new one starts an empty stack). */
    public synchronized void watch(Application application) {
        // Watching the same application again is ignored, so the callbacks are never registered
        // twice.
        if (application == null || application == watched) {
            return;
        }
        if (watched != null) {
            watched.unregisterActivityLifecycleCallbacks(this);
        }
        // Switching applications drops the old entries, because their destroy callbacks will no
        // longer arrive.
        activities.clear();
        resumedActivity = null;
        watched = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The activity created last that is still alive, or null. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The activity in the foreground, or null while none is resumed. */
    public synchronized Activity getResumedActivity() {
        return resumedActivity;
    }

    /** Finishes every activity on the stack, top first. */
    public void popAll() {
        List<Activity> all;
        synchronized (this) {
            // Finishing works on a copy, so removals made by onActivityDestroyed don't disturb the
            // loop. The lock is also not held while finish runs.
            all = new ArrayList<>(activities);
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            all.get(i).finish();
        }
    }

    private synchronized void push(Activity activity) {
        // Created, started and resumed all push, so an activity already running when watching
        // began is added on its next start or resume. The contains check keeps it from being
        // listed twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        push(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        push(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        push(activity);
        resumedActivity = activity;
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        // Only the recorded activity clears the field, so a pause that arrives after another
        // activity's resume leaves the newer one in place.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Example: creating A and then B, then destroying B, leaves A as the top activity.
        activities.remove(activity);
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }
}
