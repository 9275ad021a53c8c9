/*
 * Counts tracked events per name in memory and mirrors the whole count map into KvStore as JSON
 * after each change, so that loadFromPreferences can restore it on the next start. It also shapes
 * built-in event payloads and turns a finished session's length into a logged event through
 * Analytics. loadFromPreferences must run before the first handleEvent; otherwise the next save
 * overwrites the kept counts with fresh ones.
 */
package app.analytics;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.assets.loader.KvStore;
import app.device.net.ConfigStore;

/**
 * The pipeline's runtime record: how often each event was tracked, kept across starts, and the
 * payload of the built-in events (session length among them).
 */
public class RecordStore {
    /** Built-in event type of a session's length (its action is the length in milliseconds). */
    public static final int TYPE_SESSION = 1;

    private static final String KEY_COUNTS = "analytics.eventCounts";
    public static RecordStore instance;

    private final HashMap<String, Integer> counts = new HashMap<>();

    public static synchronized RecordStore getInstance() {
        if (instance == null) {
            instance = new RecordStore();
        }
        return instance;
    }

    /**
     * Type, name and action go in under fixed keys, e.g. (1, "session", "3000") gives {type: 1,
     * name: "session", action: "3000"}.
     */
    public HashMap<String, Object> buildPayload(int eventType, String eventName, String action) {
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("type", eventType);
        payload.put("name", eventName);
        payload.put("action", action);
        return payload;
    }

    /** Counts the event in the record. */
    public synchronized void handleEvent(String eventName, Map<String, Object> params) {
        Integer count = counts.get(eventName);
        // A first sighting stores 1 and later ones add one. The whole map is serialized on every
        // call, e.g. "a" twice and "b" once give {"a":2,"b":1}.
        counts.put(eventName, count == null ? 1 : count + 1);
        KvStore.putString(KEY_COUNTS, new JSONObject(counts).toString());
    }

    /** Records a finished session of the given length (ms) as a built-in event. */
    public void uploadRecords(int dwell) {
        Analytics.getInstance().logEvent(TYPE_SESSION, "session", String.valueOf(dwell));
    }

    public synchronized void loadFromPreferences() {
        counts.clear();
        try {
            // Values are read as numbers. A malformed store or a non-number value ends the loop,
            // leaving only the counts read before it.
            for (Map.Entry<String, Object> entry : ConfigStore.toMap(new JSONObject(KvStore.getString(KEY_COUNTS, "{}"))).entrySet()) {
                counts.put(entry.getKey(), ((Number) entry.getValue()).intValue());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
