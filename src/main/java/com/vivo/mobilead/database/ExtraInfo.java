/*
 * Value object holding a user id, a device id, an extra-info string and a source, serialized to a
 * JSONObject under four decoded keys. extraInfo and source start as "" while the two ids start as
 * null.
 */
package com.vivo.mobilead.database;

import app.assets.loader.Logger;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

public class ExtraInfo {
    private String userId;
    private String deviceId;
    private String extraInfo = "";
    private String source = "";

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key, so an unset userId or deviceId is
            // left out of the output. extraInfo and source are present unless they were set to
            // null.
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 152), userId);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 41), deviceId);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 66), extraInfo);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 21), source);

            return jsonObject;
        } catch (Exception e) {
            String error = StringDecoder2.decode(new byte[]{}, 162);
            Logger.error(StringDecoder2.decode(new byte[]{}, 245), error + e);
        }

        // Reached only when a put throws. The error is logged and callers get null, so they must
        // check for it.
        return null;
    }
}
