package com.vivo.mobilead.antifraud.device;

import com.vivo.mobilead.antifraud.codec.StringCodec;

import org.json.JSONException;
import org.json.JSONObject;

/** A crash or state report of the anti-fraud SDK, with its own trace id. */
public class ReportInfo {
    private final String reportId = StringCodec.buildTraceId();
    private final JSONObject values = new JSONObject();

    private void put(String key, String value) {
        try {
            values.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportType(String value) {
        put("reportType", value);
    }

    public void setReportCategory(String value) {
        put("category", value);
    }

    public void setReportLabel(String value) {
        put("label", value);
    }

    public void setOsVersion(String value) {
        put("osVersion", value);
    }

    public void setDeviceModel(String value) {
        put("model", value);
    }

    public void setAppId(String value) {
        put("appId", value);
    }

    public void setAppKey(String value) {
        put("appKey", value);
    }

    public void setDigestId(String value) {
        put("digestId", value);
    }

    public void setStorageId(String value) {
        put("storageId", value);
    }

    public void setAnyId(String value) {
        put("anyId", value);
    }

    public void setStackTrace(String value) {
        put("stackTrace", value);
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject(values.toString()).put("reportId", reportId);
    }
}
