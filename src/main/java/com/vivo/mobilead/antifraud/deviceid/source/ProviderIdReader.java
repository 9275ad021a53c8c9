/*
 * Queries a content URI with one selection argument and returns one column of the first row as the
 * identifier. It returns the empty string on a null cursor, a missing column or any throwable.
 */
package com.vivo.mobilead.antifraud.deviceid.source;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public final class ProviderIdReader extends IdReader {

    private Context context;

    public ProviderIdReader(Context context) {
        this.context = context;
    }



    @Override
    public final String fetchId() {
        String id = "";
        try {
            Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 89));
            Cursor cr = this.context.getContentResolver().query(uri, null, null, new String[]{StringDecoder2.decode(new byte[]{}, 176)}, null);
            if (cr != null) {
                cr.moveToFirst();
                int columnIndex = cr.getColumnIndex(StringDecoder2.decode(new byte[]{}, 13));
                // getColumnIndex returns -1 for an absent column, which gives the empty string
                // without reading the row.
                id = columnIndex >= 0 ? cr.getString(columnIndex) : "";
                cr.close();
            }
            return id;
        } catch (Throwable ignored) {
            return "";
        }
    }
}
