/*
 * Collects parameters as strings in a map and serializes them into a JSON object string. The
 * command key is the runtime class's simple name, so each subclass gets its own key; toString of a
 * GameVibrateCommand with effect 3 reads GameVibrateCommand{"effectId":"3"}.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A command to the game-service app: its key (the command's name) and its parameters as JSON. */
public class BaseCommand {
    protected final Map<String, String> params = new HashMap<>();

    public String getCommandKey() {
        return getClass().getSimpleName();
    }

    public void setParams(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    protected void put(String key, Object value) {
        // Values are turned into strings, so 5 is stored as "5" and true as "true"; a null value
        // stays null.
        params.put(key, value == null ? null : String.valueOf(value));
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return getCommandKey() + getJsonArg();
    }
}
