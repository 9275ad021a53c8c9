/*
 * Holds the analytics parameters and the early events in memory and mirrors each change into
 * KvStore under keys prefixed with "analytics.". extraParams (from the app and the server config)
 * and sessionParams (the channel) are kept apart and persisted separately. merge combines them
 * into configParams, which every change and load rebuilds. Events tracked before the pipeline
 * starts stay in timedEvents and in storage until OfflineEventQueue takes them. The load methods
 * restore all of this from storage after a restart.
 */
package app.device.net;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.analytics.Analytics;
import app.assets.loader.KvStore;

/**
 * The analytics pipeline's stored state: the global parameters added to every event (from the
 * server's config and the app), the session parameters (channel), the event counters, the schema
 * version of the server's config, and the events tracked before the pipeline started.
 */
public class ConfigStore {
    private static final String PREFIX = "analytics.";
    private static final String KEY_CONFIG_PARAMS = PREFIX + "configParams";
    private static final String KEY_SESSION_PARAMS = PREFIX + "sessionParams";
    private static final String KEY_TIMED_EVENTS = PREFIX + "timedEvents";
    private static final String KEY_START_TIME = PREFIX + "startTime";
    private static final String KEY_CHANNEL = "channel";

    public static ConfigStore instance;

    /** Parameters merged into every event. */
    public HashMap<String, Object> configParams = new HashMap<>();

    private final HashMap<String, Object> extraParams = new HashMap<>();
    private final HashMap<String, Object> sessionParams = new HashMap<>();
    private final List<JSONObject> timedEvents = new ArrayList<>();
    private volatile int schemaVersion = 0;

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /** Adds the step to the stored counter and returns its new value. */
    public synchronized int incrementCounter(String key, int step) {
        // A missing counter counts from 0. For example, a stored 4 with step 1 stores and returns
        // 5. The lock keeps concurrent increments from losing a step.
        int value = KvStore.getInt(PREFIX + "counter." + key, 0) + step;
        KvStore.putInt(PREFIX + "counter." + key, value);
        return value;
    }

    /** An event from a plug-in of the app (com.velmetro.AdSdkAdapter): it goes into the pipeline. */
    public void reportEvent(String eventName, HashMap<String, String> params) {
        // The string map is copied into an Object-valued one; a null map is passed on as null.
        Analytics.getInstance().trackEvent(eventName, params == null ? null : new HashMap<String, Object>(params));
    }

    /** Restores the events kept before the pipeline had started. */
    public synchronized void loadTimedEvents() {
        // Clearing first makes a reload replace the list. If the stored text can't be parsed, the
        // list stays empty or keeps only the entries read before the failure.
        timedEvents.clear();
        try {
            JSONArray saved = new JSONArray(KvStore.getString(KEY_TIMED_EVENTS, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                timedEvents.add(saved.getJSONObject(i));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** Keeps an event tracked before the pipeline has started, until the queue takes it. */
    public synchronized void cacheTimedEvent(String eventName, Map<String, Object> params) {
        try {
            JSONObject event = new JSONObject();
            event.put("name", eventName);
            event.put("params", new JSONObject(params));
            timedEvents.add(event);
            // The whole list is written back on each call, so storage always matches memory.
            KvStore.putString(KEY_TIMED_EVENTS, new JSONArray(timedEvents).toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** Hands over the kept events ({"name", "params"}) and forgets them. */
    public synchronized List<JSONObject> takeTimedEvents() {
        List<JSONObject> events = new ArrayList<>(timedEvents);
        timedEvents.clear();
        // The stored copy is reset as well, so the handed-over events aren't restored again after
        // a restart.
        KvStore.putString(KEY_TIMED_EVENTS, "[]");
        return events;
    }

    /** Global parameters set by the app or the server's config. */
    public synchronized void updateConfigParams(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        // Keys are only added or overwritten, never removed.
        extraParams.putAll(params);
        KvStore.putString(KEY_CONFIG_PARAMS, new JSONObject(extraParams).toString());
        merge();
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public void setSchemaVersion(int version) {
        // Kept only in memory, so it reads 0 again after a restart.
        schemaVersion = version;
    }

    public void markStartTime() {
        // Stores the device's wall-clock time in milliseconds.
        KvStore.putLong(KEY_START_TIME, System.currentTimeMillis());
    }

    /** Sets the app's channel as a session parameter. */
    public synchronized void mergeSessionParams(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        sessionParams.put(KEY_CHANNEL, channel);
        KvStore.putString(KEY_SESSION_PARAMS, new JSONObject(sessionParams).toString());
        merge();
    }

    public void putIntPref(String key, int value) {
        KvStore.putInt(PREFIX + key, value);
    }

    public synchronized void loadSessionParams() {
        load(KEY_SESSION_PARAMS, sessionParams);
        merge();
    }

    public synchronized void loadConfigParams() {
        load(KEY_CONFIG_PARAMS, extraParams);
        merge();
    }

    private void merge() {
        // Session values win on a shared key. For example, extra {channel: "a", v: 1} and session
        // {channel: "b"} give {channel: "b", v: 1}. A new map is assigned rather than the old one
        // being changed, so a reader holding the previous configParams never sees it half updated.
        HashMap<String, Object> merged = new HashMap<>(extraParams);
        merged.putAll(sessionParams);
        configParams = merged;
    }

    private static void load(String key, Map<String, Object> into) {
        try {
            // Stored values are added to what is already in memory, overwriting equal keys. A
            // missing or unreadable text leaves the map as it was.
            into.putAll(toMap(new JSONObject(KvStore.getString(key, "{}"))));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** The object's members as a map. */
    public static HashMap<String, Object> toMap(JSONObject object) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> names = object.keys();
        while (names.hasNext()) {
            String name = names.next();
            // Values are kept as org.json returns them, so nested objects and arrays stay
            // JSONObject and JSONArray.
            map.put(name, object.get(name));
        }
        return map;
    }
}
