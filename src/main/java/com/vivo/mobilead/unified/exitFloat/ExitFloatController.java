/*
 * One shared instance, created when the class loads, holds a single flag that starts true;
 * volatile makes a change visible to every thread.
 */
package com.vivo.mobilead.unified.exitFloat;

/** Whether the exit float button may still be fetched. */
public class ExitFloatController {
    private static final ExitFloatController INSTANCE = new ExitFloatController();
    private volatile boolean enabled = true;

    public static ExitFloatController getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
