/*
 * SQLiteOpenHelper for a single table, opened by default under a decoded database name at schema
 * version 4. Creating and dropping the table catch their exceptions and only log them, so open
 * never fails on a bad statement. A version change in either direction drops the table and
 * recreates it, which discards all stored rows.
 */
package com.vivo.mobilead.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.assets.loader.Logger;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DbHelper(Context context, String name) {
        // Changing this default version makes existing installs run onUpgrade or onDowngrade, and
        // both wipe the table.
        this(context, name, 4);
    }

    public DbHelper(Context context) {
        // Passes the application context, so the helper keeps that context rather than the
        // caller's own.
        this(context.getApplicationContext(), StringDecoder.decodeString(new byte[]{}, 160));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failure here is only logged. The database still opens, but without the table, and
        // later queries on it will fail.
        try {
            createTables(db);
        } catch (Exception e) {
            String error = StringDecoder.decodeString(new byte[]{}, 178);
            Logger.error(StringDecoder2.decode(new byte[]{}, 28), error + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Drops first so the recreate runs against a missing table. No rows are migrated.
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion < oldVersion) {
            // Overriding onDowngrade stops the base helper from throwing when the stored version
            // is newer. Instead the table is rebuilt empty.
            dropTables(db);
            onCreate(db);
        }
    }

    private void createTables(SQLiteDatabase db) {
        try {
            db.execSQL(buildCreateSql(StringDecoder2.decode(new byte[]{}, 125)));
        } catch (Exception e) {
            String error = StringDecoder2.decode(new byte[]{}, 240);
            Logger.error(StringDecoder.decodeString(new byte[]{}, 60), error + e.getMessage());
        }
    }

    private void dropTables(SQLiteDatabase db) {
        try {
            db.execSQL(buildDropSql(StringDecoder.decodeString(new byte[]{}, 102)));
        } catch (Exception e) {
            String error = StringDecoder.decodeString(new byte[]{}, 233);
            Logger.error(StringDecoder2.decode(new byte[]{}, 15), error + e.getMessage());
        }
    }

    private String buildCreateSql(String tableName) {
        // Builds the CREATE statement by joining decoded fragments around the table name. The
        // fragments must stay in this order to form valid SQL.
        return StringDecoder2.decode(new byte[]{}, 19) + tableName + StringDecoder2.decode(new byte[]{}, 38) + StringDecoder2.decode(new byte[]{}, 136) + StringDecoder2.decode(new byte[]{}, 197) + StringDecoder.decodeString(new byte[]{}, 2) + StringDecoder2.decode(new byte[]{}, 78) + StringDecoder.decodeString(new byte[]{}, 231) + StringDecoder2.decode(new byte[]{}, 244) + StringDecoder2.decode(new byte[]{}, 204) + StringDecoder.decodeString(new byte[]{}, 85) + StringDecoder.decodeString(new byte[]{}, 34) + StringDecoder.decodeString(new byte[]{}, 13) + StringDecoder.decodeString(new byte[]{}, 41) + StringDecoder.decodeString(new byte[]{}, 114) + StringDecoder.decodeString(new byte[]{}, 91) + StringDecoder.decodeString(new byte[]{}, 136) + StringDecoder2.decode(new byte[]{}, 148) + StringDecoder2.decode(new byte[]{}, 145) + StringDecoder2.decode(new byte[]{}, 161) + StringDecoder.decodeString(new byte[]{}, 90) + StringDecoder2.decode(new byte[]{}, 122) + StringDecoder.decodeString(new byte[]{}, 88) + StringDecoder.decodeString(new byte[]{}, 30) + StringDecoder2.decode(new byte[]{}, 60);
    }

    private String buildDropSql(String tableName) {
        // The drop statement is a decoded prefix followed directly by the table name.
        return StringDecoder2.decode(new byte[]{}, 123) + tableName;
    }
}
