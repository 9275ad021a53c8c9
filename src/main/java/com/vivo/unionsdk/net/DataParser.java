/*
 * Subclasses map JSON to a DataResponse and may override ignorResultCodeCheck, which returns false
 * by default.
 */
package com.vivo.unionsdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a server answer into a response object. */
public abstract class DataParser {
    public abstract DataResponse parseData(JSONObject json) throws JSONException;

    public boolean ignorResultCodeCheck() {
        return false;
    }
}
