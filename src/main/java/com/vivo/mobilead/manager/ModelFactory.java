/*
 * Builds an AdModel from a JSON object, returning null for a null object, so callers must check
 * the result.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdModel;

import org.json.JSONObject;

public class ModelFactory {
    private static final ModelFactory INSTANCE = new ModelFactory();

    public static ModelFactory getInstance() {
        return INSTANCE;
    }

    public AdModel createModel(JSONObject json) {
        return json == null ? null : new AdModel(json);
    }
}
