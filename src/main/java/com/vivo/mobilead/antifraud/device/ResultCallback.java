package com.vivo.mobilead.antifraud.device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Collects the pieces of the device info that the collectors hand it. */
public class ResultCallback {
    private final JSONObject values = new JSONObject();
    private final JSONArray results = new JSONArray();

    void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void onResult(String result) {
        results.put(result);
    }

    public void setAvailableBytes(Long bytes) {
        put("availableBytes", bytes);
    }

    public void setFreeBytes(Long bytes) {
        put("freeBytes", bytes);
    }

    public void setTotalBytes(Long bytes) {
        put("totalBytes", bytes);
    }

    public void setDigestId(String id) {
        put("digestId", id);
    }

    public void setStorageId(String id) {
        put("storageId", id);
    }

    public void setConfigId(String id) {
        put("configId", id);
    }

    public void setFileId(String id) {
        put("fileId", id);
    }

    public void setPackageId(String id) {
        put("packageId", id);
    }

    public void setMultiDirId(String id) {
        put("multiDirId", id);
    }

    public void setAnyId(String id) {
        put("anyId", id);
    }

    JSONObject toJson() {
        put("results", results);
        return values;
    }
}
