/*
 * Subclasses supply their pay type, and the base attach hook does nothing. onCreate only sets the
 * public inited flag, so a subclass that overrides onCreate without calling super leaves isInited
 * false.
 */
package com.channel.sdk.base;

import android.app.Application;
import android.content.Context;

/** A pay plug-in the pay core loads by class name: started with the application, it holds back its pay type's channel until inited. */
public abstract class SdkBase {
    public boolean inited = false;

    public abstract int getPayType();

    public void attachBaseContext(Application application, Context base) {
    }

    public void onCreate(Application application) {
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }
}
