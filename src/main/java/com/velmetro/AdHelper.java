/*
 * Holds the ad controller's shared static state and makes its HTTP calls. request sends a GET, or
 * a POST when there is a body, to the address in a Java system property, and returns the response
 * text, or "" on any failure. The set of shown slots and the map of event counts last for the
 * whole process and are guarded by the class lock. recordEvent and recordClick add to the counts
 * until flushStats sends them as one report and clears them; initStats clears the counts and the
 * pending flag.
 */
package com.velmetro;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.assets.loader.AssetReader;
import app.assets.loader.ReportHelper;
import app.sdk.launcher.SdkManager;

/**
 * The ad controller's helper: whether the ad SDK is ready, the ad server requests (the server's address
 * is the system property {@value #SERVER_PROPERTY}; without it no request is made), the slots already
 * shown in this run, and the counts of ad events that are sent to analytics as one report.
 */
public class AdHelper {
    public static final String SERVER_PROPERTY = "adlayer.ad.server";

    /**
     * Slot keys already shown in this process; entries are only ever added, so a slot stays
     * blocked until the process ends.
     */
    private static final Set<String> shown = new HashSet<>();
    /**
     * Event key to number of occurrences, e.g. "u1:3" mapped to 2.
     */
    private static final HashMap<String, Integer> counts = new HashMap<>();
    /**
     * Set by markPending and cleared only by initStats.
     */
    private static boolean pending;

    public static boolean isSdkReady() {
        return com.vivo.mobilead.manager.AdManager2.getInstance().isInitialized();
    }

    /** A request came while the ad SDK was not ready. */
    public static synchronized void markPending() {
        pending = true;
    }

    /** The key as the ad server's requests carry it (Base64 of its UTF-8 bytes). */
    public static String encodeKey(String key) {
        // The key's UTF-8 bytes as one line of Base64; a null key throws NullPointerException.
        return Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** A request payload is good when it is a JSON object and the key is set. */
    public static boolean verifyPayload(String key, String payload) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(payload)) {
            return false;
        }
        try {
            // The payload is parsed only to check it; a JSON array or any other text throws and
            // gives false.
            new JSONObject(payload);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Sends the request JSON (Base64-encoded, as the server's protocol takes it) and returns the server's ad list. */
    public static String encryptPayload(String json) {
        // The empty query posts to the server address itself; a null json throws
        // NullPointerException.
        return request("", Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    /** Asks the ad server for the ads of a key. */
    public static String fetchRemoteAd(String key, int first, int second, int third, int fourth, int retry) {
        try {
            // The key is URL-encoded and the numbers are plain decimals: key "a b" with 1, 2, 3, 4
            // and retry 0 gives "?key=a+b&a=1&b=2&c=3&d=4&retry=0".
            return request("?key=" + URLEncoder.encode(key, "UTF-8") + "&a=" + first + "&b=" + second
                    + "&c=" + third + "&d=" + fourth + "&retry=" + retry, null);
        } catch (IOException e) {
            return "";
        }
    }

    private static String request(String query, String body) {
        // System.getProperty reads the JVM's properties, not Android's system properties; unset or
        // empty means no request is made and the result is "".
        String server = System.getProperty(SERVER_PROPERTY, "");
        if (server.isEmpty()) {
            return "";
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server + query).openConnection();
            // Five seconds each for connecting and for reading; a timeout raises an IOException,
            // which gives "".
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // With a body the request becomes a POST carrying its UTF-8 bytes; a null body leaves
            // the default GET.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200, including other 2xx codes, gives "" without reading the
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                return AssetReader.readText(in);
            }
        } catch (IOException e) {
            return "";
        } finally {
            // Runs on every path once a connection object exists, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The request key of an ad slot: its id. */
    public static String toSlotKey(String slotId) {
        // Null becomes "", so every null slot shares one key.
        return slotId == null ? "" : slotId;
    }

    public static synchronized void markAdShown(String slotKey) {
        shown.add(slotKey);
    }

    /** A slot's ad is shown once a run. */
    public static synchronized boolean canShowAd(String slotKey) {
        // True until markAdShown is called with the same key in this process.
        return !shown.contains(slotKey);
    }

    public static synchronized void recordEvent(String uid, int type) {
        // Counted under "uid:type", e.g. uid "u1" with type 3 gives "u1:3"; clicks use
        // "uid:click", so they never mix with the numeric types.
        count(uid + ":" + type);
    }

    public static synchronized void recordClick(String uid) {
        count(uid + ":click");
    }

    /**
     * Only called from the synchronized recorders, so it runs under the class lock. A key's first
     * event stores 1, and each later one adds 1.
     */
    private static void count(String key) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
    }

    public static synchronized void initStats() {
        counts.clear();
        pending = false;
    }

    /** Sends the counted events to analytics and starts counting again. */
    public static synchronized void flushStats() {
        // No report is sent when nothing was counted.
        if (counts.isEmpty()) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            data.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Each count is sent as decimal text under its event key in one "ad_stats" event, then the
        // map is cleared so the next report starts from zero.
        ReportHelper.reportEvent(SdkManager.shared().getContext(), "ad_stats", data);
        counts.clear();
    }
}
