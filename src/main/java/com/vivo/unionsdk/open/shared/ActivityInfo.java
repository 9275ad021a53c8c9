/*
 * Mutable pair of an activity and an int state; the fields are public and set directly.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;

/** An activity and the lifecycle state it was last seen in. */
public class ActivityInfo {
    public Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        this.mActivity = activity;
        this.mState = state;
    }
}
