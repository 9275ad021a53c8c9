/*
 * Stores analytics events in a SQLite table with a priority column and uploads them in batches of
 * up to fifty on one daemon thread. init must run first; until then inserts are ignored and the
 * size reads zero. saveEvent queues at priority 0, while storeEvent and cacheEvent queue at
 * priority 1. loadPending moves the events ConfigStore kept into the table and then flushes. Each
 * batch is read under the instance lock and posted without holding it, and exactly the ids sent
 * are deleted once the server accepts them.
 */
package app.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.analytics.RemoteConfig;
import app.assets.loader.Logger;
import app.device.net.ConfigStore;

/**
 * The analytics events waiting for upload, kept in SQLite so they outlive the process. An upload
 * (flush) posts the oldest events, those stored ahead first, as a JSON array of {"name", "params"}
 * to {server}/events, trying up to three times; the events leave the queue only when the server
 * answers 200.
 */
public class OfflineEventQueue {
    public static final int MAX_ATTEMPTS = 3;
    public static final int BATCH_SIZE = 50;

    private static final String TAG = "OfflineEventQueue";
    private static final String DB_NAME = "analytics_events.db";
    private static final String TABLE = "events";
    private static final int TIMEOUT_MS = 10000;

    public static OfflineEventQueue instance;

    /**
     * A single thread means flushes run one after another and never post the same rows twice. As a
     * daemon thread it doesn't keep the process alive.
     */
    private final ExecutorService uploader = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private SQLiteOpenHelper helper;

    public static synchronized OfflineEventQueue getInstance() {
        if (instance == null) {
            instance = new OfflineEventQueue();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // A second init is ignored, so the database opened with the first context stays in use.
        if (helper != null) {
            return;
        }
        // The application context is passed so the helper doesn't hold an activity.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " name TEXT, body TEXT, priority INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Queues an event (its parameters as JSON). */
    public void saveEvent(String eventName, String json) {
        insert(eventName, json, 0);
    }

    /** Queues an event ahead of the others. */
    public void storeEvent(String eventName, String json) {
        insert(eventName, json, 1);
    }

    /** Queues a trusted event ahead of the others. */
    public void cacheEvent(String eventName, Map<String, Object> params) {
        // The parameters are stored as JSON object text at priority 1, the same way as storeEvent.
        storeEvent(eventName, new JSONObject(params).toString());
    }

    public synchronized int getQueueSize() {
        if (helper == null) {
            return 0;
        }
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE);
    }

    /** Moves the events kept before the pipeline started into the queue and uploads. */
    public void loadPending() {
        for (JSONObject event : ConfigStore.getInstance().takeTimedEvents()) {
            JSONObject params = event.optJSONObject("params");
            // Events without parameters are stored with "{}" so the batch reader can always parse
            // a body. They go in at priority 0.
            saveEvent(event.optString("name"), params == null ? "{}" : params.toString());
        }
        flush();
    }

    /** Uploads the queue in the background, a batch at a time, while the server takes them. */
    public void flush() {
        uploader.execute(new Runnable() {
            @Override
            public void run() {
                // Runs until uploadBatch reports no further full batch. For example, 120 waiting
                // events are sent as 50, 50 and 20, and the short batch ends the loop.
                while (uploadBatch()) {
                    // next batch
                }
            }
        });
    }

    private synchronized void insert(String eventName, String json, int priority) {
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", eventName);
        values.put("body", json);
        values.put("priority", priority);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /** Posts one batch; true when it was taken and more events wait. */
    private boolean uploadBatch() {
        // Read on every batch, so an empty server URL makes flushes do nothing and leaves the
        // events queued.
        String server = RemoteConfig.serverUrl();
        List<Long> ids = new ArrayList<>();
        JSONArray batch = new JSONArray();
        synchronized (this) {
            if (helper == null || TextUtils.isEmpty(server)) {
                return false;
            }
            try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"_id", "name", "body"},
                    null, null, null, null, "priority DESC, _id ASC", String.valueOf(BATCH_SIZE))) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                    JSONObject event = new JSONObject();
                    event.put("name", cursor.getString(1));
                    event.put("params", new JSONObject(cursor.getString(2)));
                    batch.put(event);
                }
            } catch (Exception e) {
                Logger.debug(TAG, "reading the queue failed: " + e);
                return false;
            }
        }
        if (ids.isEmpty()) {
            return false;
        }
        // Attempts follow each other without delay. After three failures the rows stay queued for
        // a later flush.
        for (int attempt = 1; attempt <= MAX_ATTEMPTS; attempt++) {
            if (post(server + "/events", batch.toString())) {
                synchronized (this) {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    for (Long id : ids) {
                        // Only the sent ids are deleted, so events inserted while the post was
                        // running stay queued.
                        db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
                    }
                }
                // A full batch hints that more rows are waiting. With exactly 100 waiting, the
                // third round finds no rows and stops.
                return ids.size() == BATCH_SIZE;
            }
        }
        return false;
    }

    private static boolean post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Only status 200 counts as accepted. Any other status, including other 2xx codes,
            // leaves the batch queued.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Logger.debug(TAG, "upload failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
