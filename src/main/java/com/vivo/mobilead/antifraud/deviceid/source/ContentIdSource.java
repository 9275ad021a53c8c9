/*
 * Reads an identifier from a content provider. getId queries a URI decoded at run time, finds one
 * column whose name is also decoded, and returns that column's value from the first row. It
 * returns an empty string when there is no resolver, no cursor, no row or no such column.
 */
package com.vivo.mobilead.antifraud.deviceid.source;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public final class ContentIdSource extends IdReader {

    private Context context;

    public ContentIdSource(Context context) {
        this.context = context;
    }

    @Override
    public final String getId() {
        String id = "";
        Uri uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 135));
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return "";
        }
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(
                    StringDecoder2.decode(new byte[]{}, 174));
            // getColumnIndex gives -1 for an absent column, so the check keeps getString from
            // receiving a bad index.
            if (cursor.moveToNext() && column >= 0) {
                id = cursor.getString(column);
            }
            cursor.close();
        }
        return id;
    }
}
