/*
 * Passes its JSON straight to the AdItem2 constructor and adds nothing else.
 */
package com.vivo.mobilead.model;

import com.vivo.ad.model.AdItem2;

import org.json.JSONObject;

/** One ad fetched on its own (the ad detail request). */
public class AdModel extends AdItem2 {
    public AdModel(JSONObject json) {
        super(json);
    }
}
