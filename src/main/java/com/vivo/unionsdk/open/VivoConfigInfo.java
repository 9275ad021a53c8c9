/*
 * Turns the init options into a string map and reads them back: appendToMap writes them and
 * fromMap restores them under the same keys. The InitCallback never goes into the map, so it has
 * to travel separately.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.Map;

/** Init options; they travel to the client as init parameters. */
public class VivoConfigInfo {
    private static final String KEY_SELF_CHECK = "selfCheck";
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_PROCESS_NAME = "processName";
    private static final String KEY_PASS_PRIVACY = "passPrivacy";

    private boolean selfCheck;
    /**
     * Stays -1 until set, and fromMap keeps it when the map has no appType or an empty one.
     */
    private int appType = -1;
    private String processName;
    private boolean passPrivacy;
    private InitCallback initCallback;

    public boolean isSelfCheck() { return selfCheck; }
    public int getAppType() { return appType; }
    public void setAppType(int appType) { this.appType = appType; }
    public String getProcessName() { return processName; }
    public boolean isPassPrivacy() { return passPrivacy; }
    public InitCallback getInitCallback() { return initCallback; }
    public void setInitCallback(InitCallback initCallback) { this.initCallback = initCallback; }

    public void appendToMap(Map<String, String> map) {
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        map.put(KEY_PASS_PRIVACY, String.valueOf(passPrivacy));
        // processName is left out when null, and fromMap then reads it back as null.
        if (processName != null) {
            map.put(KEY_PROCESS_NAME, processName);
        }
    }

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        // A missing key parses as false.
        selfCheck = Boolean.parseBoolean(map.get(KEY_SELF_CHECK));
        passPrivacy = Boolean.parseBoolean(map.get(KEY_PASS_PRIVACY));
        String type = map.get(KEY_APP_TYPE);
        if (!TextUtils.isEmpty(type)) {
            // A non-number such as "abc" throws NumberFormatException here.
            appType = Integer.parseInt(type);
        }
        processName = map.get(KEY_PROCESS_NAME);
    }
}
