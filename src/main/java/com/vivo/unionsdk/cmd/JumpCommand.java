/*
 * The caller's values are copied first, so jumpType and the activity's current Configuration
 * orientation, set after them, replace any entries with the same keys.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Asks the game-service app to open one of its screens (login, cashier, exit...) by type. */
public class JumpCommand extends BaseCommand {

    public JumpCommand(Activity activity, int jumpType, Map<String, String> values) {
        setParams(values);
        put("jumpType", jumpType);
        put("orientation", activity.getResources().getConfiguration().orientation);
    }
}
