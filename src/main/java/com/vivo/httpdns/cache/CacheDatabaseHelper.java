/*
 * Keeps DNS records in a local SQLite database so they survive restarts, with one database file
 * per name and sub-name pair. Callers write records with save or saveAll, read them back with
 * loadAll, delete them with removeAll or deleteExpired. Each of these opens the database, does its
 * work, logs and swallows any Exception, and closes the database before returning. A record's
 * request id links it to its row: -1 means it has no row yet, so the first save inserts it and
 * later saves update the row the insert created. The static quiet helpers close cursors,
 * transactions and databases without letting a failure escape.
 */
package com.vivo.httpdns.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.info.DnsUtils;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class CacheDatabaseHelper extends SQLiteOpenHelper {
    private static final String tableKeyPrefix = null;
    private static final String tableKeySuffix = null;
    /**
     * Passed to the superclass as the schema version; when a stored database has a lower version,
     * onUpgrade runs on open.
     */
    private static final int databaseVersion = 2;

    /**
     * Used only to tag log messages, so a failure can be traced to the cache it came from.
     */
    private final String cacheName;

    public CacheDatabaseHelper(Context context, String name, String subName) {
        // The file name gets the name part only when name is non-empty and the sub-name part only
        // when subName is non-empty, so each distinct pair opens its own database file.
        super(context, StringDecoder.decodeString(new byte[]{}, 10) + (TextUtils.isEmpty(name) ? "" : StringDecoder.decodeString(new byte[]{}, 104) + name) + (!TextUtils.isEmpty(subName) ? StringDecoder.decodeString(new byte[]{}, 208) + subName : "") + StringDecoder.decodeString(new byte[]{}, 107), (SQLiteDatabase.CursorFactory) null, databaseVersion);
        this.cacheName = StringDecoder2.decode(new byte[]{}, 66) + name;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            // A failure here is logged and not rethrown, so the open still succeeds but the later
            // reads and writes may fail and take their own logged error paths.
            database.execSQL(StringDecoder2.decode(new byte[]{}, 234));
        } catch (Exception e) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 56) + this.cacheName, e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Nothing runs when the versions match, so the existing rows are kept.
        if (oldVersion != newVersion) {
            try {
                database.beginTransaction();
                database.execSQL(StringDecoder.decodeString(new byte[]{}, 21));
                database.setTransactionSuccessful();
                database.endTransaction();
                // Called after the transaction ends so the table is rebuilt on the same
                // connection; stored rows are not carried over.
                onCreate(database);
            } catch (Exception e) {
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 38), StringDecoder.decodeString(new byte[]{}, 54) + this.cacheName, e);
                }
            }
        }
    }

    /**
     * Overriding with an empty body replaces SQLiteOpenHelper's default, which throws on a version
     * downgrade, so an older helper opens a newer file as it stands.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Writes one record on its own, with no explicit transaction; the ips list is stored as one
     * joined string, which loadAll splits back apart.
     */
    public void save(DnsRecord dnsRecord) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder2.decode(new byte[]{}, 16), dnsRecord.getHost());
            contentValues.put(StringDecoder2.decode(new byte[]{}, 84), DnsUtils.join(dnsRecord.getIps()));
            contentValues.put(StringDecoder.decodeString(new byte[]{}, 116), dnsRecord.getKey());
            contentValues.put(StringDecoder2.decode(new byte[]{}, 173), Long.valueOf(dnsRecord.getTimestamp()));
            contentValues.put(StringDecoder.decodeString(new byte[]{}, 7), Integer.valueOf(dnsRecord.getType()));
            contentValues.put(StringDecoder.decodeString(new byte[]{}, 124), Integer.valueOf(dnsRecord.getTtl()));
            contentValues.put(StringDecoder2.decode(new byte[]{}, 67), Integer.valueOf(dnsRecord.getState()));
            if (dnsRecord.getRequestId() == -1L) {
                // SQLiteDatabase.insert returns the new row id, or -1 on error, so a failed insert
                // leaves the id at -1 and the next save tries an insert again.
                dnsRecord.setRequestId(database.insert(StringDecoder2.decode(new byte[]{}, 118), (String) null, contentValues));
            } else {
                // The record's request id is bound as the sole selection argument, so only the row
                // created for this record is updated.
                database.update(StringDecoder2.decode(new byte[]{}, 109), contentValues, StringDecoder.decodeString(new byte[]{}, 54), new String[]{String.valueOf(dnsRecord.getRequestId())});
            }
        } catch (Exception e) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 211), StringDecoder.decodeString(new byte[]{}, 206) + this.cacheName, e);
            }
            // With no database opened there is nothing to close; otherwise control falls through
            // to the close below.
            if (database == null) {
                return;
            }
        } catch (Throwable th) {
            // Only throwables that are not Exceptions reach here; the database is still closed
            // before rethrowing.
            if (database != null) {
                closeDatabaseQuietly(database);
            }
            throw th;
        }
        closeDatabaseQuietly(database);
    }

    /**
     * Writes every record inside one transaction, using the same insert-or-update rule per record
     * as save; an empty list commits an empty transaction.
     */
    public void saveAll(List<DnsRecord> list) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            Iterator<DnsRecord> iterator = list.iterator();
            while (iterator.hasNext()) {
                DnsRecord dnsRecord = iterator.next();
                ContentValues contentValues = new ContentValues();
                contentValues.put(StringDecoder.decodeString(new byte[]{}, 65), dnsRecord.getHost());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 106), DnsUtils.join(dnsRecord.getIps()));
                contentValues.put(StringDecoder.decodeString(new byte[]{}, 102), dnsRecord.getKey());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 249), Long.valueOf(dnsRecord.getTimestamp()));
                contentValues.put(StringDecoder.decodeString(new byte[]{}, 167), Integer.valueOf(dnsRecord.getType()));
                contentValues.put(StringDecoder2.decode(new byte[]{}, 42), Integer.valueOf(dnsRecord.getTtl()));
                contentValues.put(StringDecoder.decodeString(new byte[]{}, 169), Integer.valueOf(dnsRecord.getState()));
                if (dnsRecord.getRequestId() == -1L) {
                    dnsRecord.setRequestId(database.insert(StringDecoder2.decode(new byte[]{}, 63), (String) null, contentValues));
                } else {
                    database.update(StringDecoder.decodeString(new byte[]{}, 151), contentValues, StringDecoder2.decode(new byte[]{}, 56), new String[]{String.valueOf(dnsRecord.getRequestId())});
                }
            }
            // Marked successful only after the loop finishes, so an exception from any record
            // makes the endTransaction below roll back every row written in this call.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decodeString(new byte[]{}, 84) + this.cacheName, e);
            }
            if (database == null) {
                return;
            }
        } catch (Throwable th) {
            if (database != null) {
                // The transaction must end before the database is closed, which is the order used
                // on every exit of this method.
                endTransactionQuietly(database);
                closeDatabaseQuietly(database);
            }
            throw th;
        }
        endTransactionQuietly(database);
        closeDatabaseQuietly(database);
    }

    public static class Constants {
        public static final String keyA = null;
        public static final String keyB = null;
        public static final String keyC = null;
        public static final String keyD = null;
        public static final String keyE = null;
        public static final String keyF = null;
        public static final String keyG = null;
        public static final String keyH = null;
        public static final String keyI = null;
        public static final String keyJ = null;
        public static final String keyK = null;
    }

    /**
     * Deletes each record's row by its request id inside a single transaction, so either all
     * listed rows go or, after an exception, none do.
     */
    public void removeAll(List<DnsRecord> list) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            Iterator<DnsRecord> iterator = list.iterator();
            while (iterator.hasNext()) {
                DnsRecord dnsRecord = iterator.next();
                database.delete(StringDecoder2.decode(new byte[]{}, 117), StringDecoder.decodeString(new byte[]{}, 250), new String[]{String.valueOf(dnsRecord.getRequestId())});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 81), StringDecoder.decodeString(new byte[]{}, 97) + this.cacheName, e);
            }
            if (database == null) {
                return;
            }
        } catch (Throwable th) {
            if (database != null) {
                endTransactionQuietly(database);
                closeDatabaseQuietly(database);
            }
            throw th;
        }
        endTransactionQuietly(database);
        closeDatabaseQuietly(database);
    }

    /**
     * Reads every row of the table into new records, marked as coming from the cache; returns an
     * empty list rather than null when the table is empty or cannot be read.
     */
    public List<DnsRecord> loadAll() {
        ArrayList<DnsRecord> list = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            cursor = database.query(StringDecoder.decodeString(new byte[]{}, 211), (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null);
            // The count check skips the loop for an empty result, where moveToFirst would find no
            // row to read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DnsRecord dnsRecord = new DnsRecord();
                    dnsRecord.setRequestId(cursor.getLong(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 247))));
                    dnsRecord.setHost(cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 251))));
                    dnsRecord.setIps(DnsUtils.split(cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 142)))));
                    dnsRecord.setType(cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 199))));
                    dnsRecord.setTtl(cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 65))));
                    dnsRecord.setTimestamp(cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 213))));
                    dnsRecord.setState(cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 125))));
                    dnsRecord.setKey(cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 56))));
                    // Lets callers tell these records apart from fresh lookups.
                    dnsRecord.setFromCache(true);
                    list.add(dnsRecord);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (HttpDnsLogger.selfLogEnabled) {
                // An exception mid-scan keeps the records already added, so the caller may get a
                // partial list.
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 226), StringDecoder.decodeString(new byte[]{}, 68) + this.cacheName, e);
            }
        } finally {
            if (cursor != null) {
                closeCursorQuietly(cursor);
            }
            if (database != null) {
                closeDatabaseQuietly(database);
            }
        }
        return list;
    }

    /**
     * Accepts null and logs any close failure instead of throwing, so it can be called from
     * cleanup code.
     */
    public static void closeCursorQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable th) {
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 41), StringDecoder.decodeString(new byte[]{}, 246), th);
                }
            }
        }
    }

    /* Deletes the records older than the configured cache time. */
    public int deleteExpired(Config config) {
        // Multiplying by one second in seconds leaves the configured value unchanged, so the cache
        // time is read as seconds.
        long cacheTime = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1L);
        // Cutoff in epoch seconds: with now at 1,000,000 s and a cache time of 600, the cutoff is
        // 999,400, bound as the single selection argument.
        long expiredBefore = (System.currentTimeMillis() / 1000L) - cacheTime;
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            // Returns the number of rows deleted; the finally block still closes the database
            // after this return.
            return database.delete(StringDecoder.decodeString(new byte[]{}, 155), StringDecoder.decodeString(new byte[]{}, 180), new String[]{String.valueOf(expiredBefore)});
        } catch (Exception e) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 34), StringDecoder.decodeString(new byte[]{}, 126) + this.cacheName, e);
            }
            // -1 tells callers the delete failed, as opposed to 0, which means nothing matched.
            return -1;
        } finally {
            if (database != null) {
                closeDatabaseQuietly(database);
            }
        }
    }

    /**
     * Ends the transaction, committing only if it was marked successful, and logs rather than
     * throws any failure so the close can still follow.
     */
    public static void endTransactionQuietly(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.endTransaction();
            } catch (Throwable th) {
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 227), th);
                }
            }
        }
    }

    /**
     * Null-tolerant and never throws; every public method here calls it on the way out.
     */
    public static void closeDatabaseQuietly(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.close();
            } catch (Throwable th) {
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 50), th);
                }
            }
        }
    }
}
