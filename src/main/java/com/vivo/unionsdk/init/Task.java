/*
 * Init modules implement execute, which receives the context to run with.
 */
package com.vivo.unionsdk.init;

import android.content.Context;

/** A module the host names in its init parameters; made by name and run once at init. */
public interface Task {
    void execute(Context context);
}
