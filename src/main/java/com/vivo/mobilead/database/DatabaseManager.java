/*
 * Keeps ad records in SQLite through DbHelper, behind a process-wide singleton. Insert, update and
 * delete are posted to a private HandlerThread that init creates, so they run one at a time off
 * the caller's thread and are silently dropped if init has not run yet. queryAll instead reads
 * synchronously on the calling thread. Both paths share one SQLiteDatabase through
 * reference-counted openDatabase and closeDatabase, so each open must be paired with one close.
 * Records become ContentValues on insert and are rebuilt as AdRecord objects on query, with the
 * stored priority adjusted on the way out.
 */
package com.vivo.mobilead.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.assets.loader.Logger;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class DatabaseManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile DatabaseManager instance = null;
    /**
     * Stays null until init runs; the public write methods read it once into a local and return
     * early while it is null.
     */
    private Handler handler;
    private DbHelper dbHelper;
    /**
     * Counts the callers currently holding the shared database; the connection is opened when it
     * goes from 0 to 1 and closed when it returns to 0.
     */
    private AtomicInteger openCount = new AtomicInteger();
    /**
     * The single connection shared by the handler thread and queryAll callers; it is null whenever
     * openCount is zero.
     */
    private SQLiteDatabase database;
    private HandlerThread handlerThread;

    /**
     * Lazily creates the one instance. The second null check inside the lock stops two threads
     * that both passed the first check from each building one.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }
    /**
     * Must run before any write is queued. Using the application context keeps the helper from
     * holding on to an Activity; the handler is bound to the new thread's looper, so posted writes
     * run in posting order on that thread.
     */
    public synchronized void init(Context context) {
        dbHelper = new DbHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecoder.decodeString(new byte[]{}, 211));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }
    /**
     * Synchronized together with closeDatabase so the counter change and the open or close of the
     * connection happen as one step. Returns null without counting when init has not run, so the
     * matching close must not decrement either, and it does not, because it also returns early on
     * a null helper.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (dbHelper == null) {
            Logger.warn(StringDecoder2.decodeString(new byte[]{}, 193), StringDecoder2.decodeString(
                    new byte[]{}, 114));
            return null;
        }
        // Only the first concurrent caller opens the connection. For example, a queued insert
        // opens it (count 1), a queryAll arriving meanwhile reuses it (count 2), and it stays open
        // until both have released.
        if (openCount.incrementAndGet() == 1) {
            // Opening new database
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Undoes one openDatabase. Returns early, without touching the count, when there is no helper
     * or no open connection.
     */
    private synchronized void closeDatabase() {
        if (dbHelper == null) {
            Logger.warn(StringDecoder2.decodeString(new byte[]{}, 36), StringDecoder2.decodeString(
                    new byte[]{}, 47));
            return;
        }
        if (database == null) {
            Logger.warn(StringDecoder2.decodeString(new byte[]{}, 240), StringDecoder.decodeString(new byte[]{}, 175));
            return;
        }
        try {
            // The connection is closed only when the last holder releases it. Earlier releases
            // just lower the count and leave it open for the others.
            if (openCount.decrementAndGet() == 0) {
                // Closing database
                database.close();
                // Clearing the field lets the next first opener create a fresh connection instead
                // of reusing a closed one.
                database = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 插入一条数据库记录
     */
    public void insertRecord(final AdRecord record) {
        // Reads the field once so that the null check and the post use the same handler.
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The timestamp logged here and the one logged after the insert bracket how long
                // the queued work took.
                String sUrl = StringDecoder.decodeString(new byte[]{}, 40) + System.currentTimeMillis();
                Logger.warn(StringDecoder.decodeString(new byte[]{}, 20), sUrl);
                // A null record is checked only inside the runnable, so the start log line is
                // still written for it.
                if (null == record) {
                    return;
                }
                SQLiteDatabase db;

                try {
                    Logger.warn(StringDecoder.decodeString(new byte[]{}, 107), StringDecoder2.decodeString(new byte[]{}, 57) + record.getUrl() + StringDecoder.decodeString(
                            new byte[]{}, 195) + record.getAdId2() + StringDecoder2.decodeString(
                            new byte[]{},
                            78) + record.getImageUrl());

                    // The accessor is needed because the anonymous runnable calls the enclosing
                    // instance's private openDatabase.
                    db = getDatabase(DatabaseManager.this);
                    long rowID = db.insert(StringDecoder2.decodeString(new byte[] {},  74),
                            null, contentValuesFor(DatabaseManager.this, record));

                    // Writes the new row id back onto the caller's record, so later update or
                    // delete calls for the same object target this row. On Android a failed insert
                    // returns -1, and that value is stored too.
                    record.setAdId(rowID);
                    Logger.warn(StringDecoder.decodeString(new byte[]{}, 207), StringDecoder2.decodeString(
                            new byte[]{}, 2) + System.currentTimeMillis());
                } catch (Exception e2) {
                    Logger.error(StringDecoder2.decodeString(new byte[]{}, 212), StringDecoder2.decodeString(new byte[]{}, 209) + e2);
                } finally {
                    // Runs after both success and failure, balancing the open in the try block.
                    releaseDatabase(DatabaseManager.this);
                }
            }
        });

    }

    /**
     * Changes only the priority column of the row whose id is record.getAdId(). The id is
     * concatenated straight into the where clause, so it must already hold the row id from insert
     * or query.
     */
    public void updateRecord(final AdRecord record) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (null == record) {
                    return;
                }
                try {
                    Logger.debug(StringDecoder2.decodeString(new byte[]{}, 208),
                            StringDecoder2.decodeString(new byte[]{}, 156) + record.getUrl()
                                    + StringDecoder2.decodeString(new byte[]{}, 97) + record.getAdId2()
                                    + StringDecoder2.decodeString(new byte[]{}, 94) + record
                                    .getAdId()
                                    + StringDecoder.decodeString(new byte[]{}, 169)
                                    + record.getPriority());
                    SQLiteDatabase db = getDatabase(DatabaseManager.this);
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decodeString(new byte[]{}, 221), record.getPriority());
                    String where = StringDecoder.decodeString(new byte[]{}, 108) + record.getAdId();
                    // A count of zero means no row matched the id; that is only logged and is not
                    // treated as an error.
                    int count = db.update(StringDecoder.decodeString(new byte[]{}, 72),
                            values, where, null);
                    Logger.debug(StringDecoder2.decodeString(new byte[]{}, 230),
                            StringDecoder.decodeString(new byte[]{}, 110) + record
                                    .getAdId() + StringDecoder2.decodeString(new byte[]{}, 138) + (count > 0));
                } catch (Exception e2) {
                    Logger.error(StringDecoder2.decodeString(new byte[]{}, 100), StringDecoder.decodeString(
                            new byte[]{}, 198) + e2);
                } finally {
                    // Releases the database even when the update threw, so the open count stays
                    // balanced.
                    releaseDatabase(DatabaseManager.this);
                }
            }
        });
    }

    /**
     * 删除一条数据库记录
     */
    public void deleteRecord(final AdRecord record) {
        // Removes the row whose id matches record.getAdId(). Like the other writes it is queued on
        // the handler thread and ignored before init.
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (null == record) {
                    return;
                }
                try {
                    Logger.debug(StringDecoder.decodeString(new byte[]{}, 30),
                            StringDecoder2.decodeString(new byte[]{}, 231)
                                    + record.getUrl() + StringDecoder.decodeString(new byte[]{}, 103)
                                    + record.getAdId2() + StringDecoder2.decodeString(new byte[]{}, 194)
                                    + record.getAdId() + StringDecoder.decodeString(new byte[]{},
                                    86) + record.getPriority());

                    SQLiteDatabase db = getDatabase(DatabaseManager.this);
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decodeString(new byte[]{}, 163), 2);
                    String where = StringDecoder.decodeString(new byte[]{}, 45) + record.getAdId();
                    // The where clause is built by concatenating a prefix with the record's id,
                    // with no bound arguments. The logged count > 0 shows whether a row was
                    // actually removed.
                    int count = db.delete(StringDecoder2.decodeString(new byte[]{}, 80), where, null);
                    Logger.debug(StringDecoder.decodeString(new byte[]{}, 47), StringDecoder2.decodeString(new byte[]{}, 244) + record.getAdId() + StringDecoder2.decodeString(new byte[] {}, 75) + (count > 0));
                } catch (Exception e2) {
                    Logger.error(StringDecoder.decodeString(new byte[]{}, 238), StringDecoder.decodeString(
                            new byte[]{}, 146) + e2);
                } finally {
                    releaseDatabase(DatabaseManager.this);
                }

            }
        });
    }

    /**
     * 查询所有符合条件的数据库记录
     */
    public List<AdRecord> queryAll() {
        // Runs on the caller's thread, not the handler. It returns every row the fixed selection
        // matches, or a partial or empty list when the query or a row read fails, because an
        // Exception is only logged.
        List<AdRecord> videoInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                // If openDatabase returns null, queryRecords throws on the null database; the
                // inner catch logs it and the list comes back empty.
                cursor = queryRecords(openDatabase());

                if (cursor == null) {
                    Logger.error(StringDecoder.decodeString(new byte[]{},
                            64), StringDecoder2.decodeString(new byte[]{},
                            11));
                } else {
                    while (cursor.moveToNext()) {
                        int priority = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decodeString(new byte[]{},
                                182)));
                        // A negative stored priority is replaced with 5 before the shift below.
                        // For example, -1 becomes 5 and then 6, while a stored 3 becomes 4.
                        if (priority < 0) {
                            priority = 5;
                        }
                        // Every priority read back is one higher than the value stored in the row.
                        priority = priority + 1;

                        // getColumnIndexOrThrow throws if a column is missing. That ends the loop
                        // through the inner catch and keeps only the records built so far.
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder2.decodeString(new byte[]{}, 49)));
                        String url = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decodeString(new byte[] {}, 6)));
                        String adIdValue = cursor.getString( cursor.getColumnIndexOrThrow(StringDecoder.decodeString(new byte[]{}, 84)));
                        long createTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decodeString(new byte[]{}, 48)));
                        int status;
                        status = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder2.decodeString(new byte[] {}, 55)));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decodeString(
                                new byte[]{}, 67)));
                        String content = cursor.getString(cursor.getColumnIndexOrThrow(
                                StringDecoder2.decodeString(new byte[]{}, 196)));
                        String imageUrl = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decodeString(new byte[]{}, 92)));
                        int adType = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decodeString(new byte[]{}, 56)));
                        int retryTimes = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decodeString(new byte[]{}, 181)));
                        // The other columns are set through setters after construction, not passed
                        // to the constructor.
                        AdRecord record = new AdRecord( url, adIdValue, createTime, status, priority, duration);
                        record.setTitle(title);
                        record.setContent(content);
                        record.setImageUrl(imageUrl);
                        record.setAdType(adType);
                        record.setRetryTimes(retryTimes);
                        videoInfos.add(record);
                    }
                }
            } catch (Exception e) {
                // An Exception here does not reach the outer catch; execution continues to the
                // normal close of the cursor and the release below.
                Logger.error(StringDecoder2.decodeString(new byte[]{}, 205), StringDecoder2.decodeString(new byte[]{}, 88), e);

            }
        } catch (Throwable t) {
            // Unexpected error: close the cursor and release the database before rethrowing
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.error(StringDecoder2.decodeString(new byte[]{}, 38), StringDecoder2.decodeString(new byte[]{}, 142), e);

                }
            }
            // Releases the shared connection before rethrowing, so an Error thrown while reading
            // does not leave openCount raised.
            closeDatabase();
            throw t;
        }

        // Normal path: close the cursor first, then release the database the query opened.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger.error(StringDecoder2.decodeString(new byte[]{}, 219), StringDecoder2.decodeString(new byte[]{}, 98), e);

            }
        }

        closeDatabase();

        String message = StringDecoder2.decodeString(new byte[]{},
                124) + videoInfos.size();
        Logger.debug(StringDecoder.decodeString(new byte[]{},
                223), message);
        return videoInfos;
    }

    /**
     * Builds the column values for insert from the record's getters. A null boxed value is stored
     * as SQL NULL.
     */
    private ContentValues toContentValues(AdRecord record) {
        ContentValues values = new ContentValues();
        String url = record.getUrl();
        values.put(StringDecoder.decodeString(new byte[]{}, 69), url);
        Integer status = record.getStatus();
        values.put(StringDecoder2.decodeString(new byte[]{}, 208), status);
        Long createTime = record.getCreateTime();
        values.put(StringDecoder.decodeString(new byte[]{},
                150), createTime);

        Integer priority = record.getPriority();
        values.put(StringDecoder.decodeString(new byte[]{}, 163), priority);
        String adIdValue = record.getAdId2();
        values.put(StringDecoder.decodeString(new byte[]{}, 236), adIdValue);
        String title = record.getTitle();
        values.put(StringDecoder2.decodeString(new byte[]{}, 203),
                title);
        String content = record.getContent();
        values.put(StringDecoder2.decodeString(new byte[]{}, 101), content);
        Long adId = record.getAdId();
        values.put(StringDecoder.decodeString(new byte[]{}, 45), adId);
        Integer retryTimes = record.getRetryTimes();
        values.put(StringDecoder2.decodeString(new byte[]{}, 3), retryTimes);
        // An empty or null image URL leaves that column out of the insert, so the row gets
        // whatever the table gives an omitted column instead of an empty string.
        if (!TextUtils.isEmpty(record.getImageUrl())) {
            String imageUrl = record.getImageUrl();
            values.put(StringDecoder2.decodeString(new byte[]{},
                    189), imageUrl);
        }
        return values;
    }

    /**
     * Builds the selection from three fixed fragments and selects all columns. The caller must
     * close the returned cursor and release the database.
     */
    private Cursor queryRecords(SQLiteDatabase db) {
        StringBuffer selectBuffer;
        String selection;
        selectBuffer = new StringBuffer();
        selectBuffer.append(StringDecoder2.decodeString(new byte[]{}, 145));
        selectBuffer.append(StringDecoder2.decodeString(new byte[] {},
                14));
        selectBuffer.append(StringDecoder2.decodeString(new byte[] {}, 25));
        selection = selectBuffer.toString();

        Cursor cursor = db.query(StringDecoder.decodeString(new byte[]{}, 37), null, selection, null, null, null, null);
        return cursor;
    }

    /**
     * Static bridge used by the anonymous runnables to reach the private toContentValues of the
     * enclosing instance.
     */
    public static ContentValues contentValuesFor(DatabaseManager databaseManager, AdRecord record) {
        return databaseManager.toContentValues(record);
    }

    /**
     * Static bridge to openDatabase; each call must be paired with one releaseDatabase.
     */
    public static SQLiteDatabase getDatabase(DatabaseManager databaseManager) {
        return databaseManager.openDatabase();
    }

    /**
     * Static bridge to closeDatabase, the counterpart of getDatabase.
     */
    public static void releaseDatabase(DatabaseManager databaseManager) {
        databaseManager.closeDatabase();
    }
}
