/*
 * Holds three event-name sets that decide how the pipeline treats an event. They are filled from a
 * JSON config, either read back from KvStore by load or fetched over HTTP on a background thread.
 * Both paths go through apply, which replaces each set whole and forwards the global parameters
 * and schema version to ConfigStore. The sets can be read on other threads while a fetch applies,
 * so each field is volatile and swapped rather than edited in place.
 */
package app.analytics;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.assets.loader.AssetBundleLoader;
import app.assets.loader.KvStore;
import app.assets.loader.Logger;
import app.device.net.ConfigStore;

/**
 * The analytics server's config for the pipeline, fetched from {server}/config and kept for the next
 * start: {"version": schema version, "allow": [events always recorded], "block": [events not recorded],
 * "trusted": [events sent ahead of the queue], "params": {global parameters}}.
 * The server is the base URL in the "analytics.server.url" system property.
 */
public class RemoteConfig {
    public static final String SERVER_PROPERTY = "analytics.server.url";
    /** getListType: the event is on the block list. */
    public static final int LIST_BLOCK = 0;

    private static final String TAG = "RemoteConfig";
    private static final String KEY_CONFIG = "analytics.remoteConfig";
    /**
     * Used for both connect and read, so a silent server holds the fetch thread for at most about
     * ten seconds per phase.
     */
    private static final int TIMEOUT_MS = 10000;

    public static RemoteConfig instance;

    /**
     * A reader sees either the old set or the new one, never a half-filled one, because apply
     * assigns a freshly built set.
     */
    private volatile Set<String> allowed = new HashSet<>();
    private volatile Set<String> blocked = new HashSet<>();
    private volatile Set<String> trusted = new HashSet<>();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /** The analytics server's base URL, or "" when none is set. */
    public static String serverUrl() {
        // A system property, not app storage; nothing in this class sets it, so it must be set
        // before fetchRemoteData for any fetch to happen.
        return System.getProperty(SERVER_PROPERTY, "");
    }

    /** Applies the config kept from the last fetch. */
    public void load() {
        // With nothing stored yet (first start, or no fetch has succeeded), the sets stay empty.
        String saved = KvStore.getString(KEY_CONFIG, "");
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            // A failure part-way through apply is printed and can leave the earlier lists replaced
            // while the later ones keep their old contents.
            apply(new JSONObject(saved));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** Fetches the config on a background thread, applies it and keeps it. */
    public void fetchRemoteData() {
        final String server = serverUrl();
        // With no server set, the call returns at once and no thread is started.
        if (TextUtils.isEmpty(server)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(server + "/config").openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    // Any answer other than 200 is logged and dropped; the stored config and the
                    // current sets stay as they were.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Logger.debug(TAG, "config answer " + connection.getResponseCode());
                        return;
                    }
                    String text = AssetBundleLoader.readText(connection.getInputStream());
                    // apply runs before the save, so text that fails to parse or apply is never
                    // kept for the next start.
                    apply(new JSONObject(text));
                    KvStore.putString(KEY_CONFIG, text);
                } catch (Throwable e) {
                    Logger.debug(TAG, "config fetch failed: " + e);
                } finally {
                    if (connection != null) {
                        // Disconnects on every path, including early returns and failures.
                        connection.disconnect();
                    }
                }
            }
        }, TAG).start();
    }

    public boolean isAlwaysAllowed(String eventName) {
        return allowed.contains(eventName);
    }

    /** LIST_BLOCK when the event is on the block list, else -1. */
    public int getListType(String eventName) {
        // -1 means the event is on no list; LIST_BLOCK is the only list type, so a blocked name
        // always answers 0.
        return blocked.contains(eventName) ? LIST_BLOCK : -1;
    }

    /** Counts an event that a list kept out of the queue. */
    public void reportEvent(int listType, String eventName, Map<String, Object> params) {
        // The counter key joins the list type and the name, e.g. a blocked "login" adds 1 to
        // "list0.login" in ConfigStore.
        ConfigStore.getInstance().incrementCounter("list" + listType + "." + eventName, 1);
    }

    public boolean isTrusted(String eventName) {
        return trusted.contains(eventName);
    }

    private void apply(JSONObject config) throws Exception {
        // A missing array yields an empty set, so a config without "block" clears the block list.
        allowed = names(config.optJSONArray("allow"));
        blocked = names(config.optJSONArray("block"));
        trusted = names(config.optJSONArray("trusted"));
        JSONObject params = config.optJSONObject("params");
        if (params != null) {
            ConfigStore.getInstance().updateConfigParams(ConfigStore.toMap(params));
        }
        // The version defaults to 0 when absent and is set even when "params" is missing.
        ConfigStore.getInstance().setSchemaVersion(config.optInt("version", 0));
    }

    /**
     * Duplicate names collapse in the set, and a null array gives an empty set.
     */
    private static Set<String> names(JSONArray array) throws Exception {
        Set<String> names = new HashSet<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                names.add(array.getString(i));
            }
        }
        return names;
    }
}
