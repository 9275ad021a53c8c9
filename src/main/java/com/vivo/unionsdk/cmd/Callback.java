/*
 * The base for handlers of commands coming back from the game-service app. It holds an id to be
 * found by and a parameter map replaced on each setParams, and subclasses implement doExec.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Handles one kind of command the game-service app sends back, known by its id. */
public abstract class Callback {
    private final int id;
    private final Map<String, String> params = new HashMap<>();

    public Callback(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setParams(Map<String, String> values) {
        // Clearing first means no key from an earlier command survives into the next one.
        params.clear();
        params.putAll(values);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public abstract void doExec(Context context, boolean isAppDead);
}
