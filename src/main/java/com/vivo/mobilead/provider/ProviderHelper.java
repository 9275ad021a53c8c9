/*
 * Wraps ContentResolver calls against content URIs built from encoded base strings. One method
 * bulk-inserts rows for a file type, and the other reads a single string column from the first row
 * of a query. A numeric type code picks the base URI, and some codes append the package name or
 * the device id to it. An unknown code returns false or null without calling the resolver.
 * Exceptions from the resolver are logged and reported as false or null rather than thrown.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ProviderHelper {
    private Context context;
    public ProviderHelper(Context context) {
        this.context = context;
    }

    /**
     * Only types 6 and 7 are handled; the package name is appended to the base string as is.
     */
    public boolean bulkInsertValues(int fileType, String packageName, ContentValues[] values) {
        Uri uri = null;
        switch (fileType) {
            case 6:
                uri = Uri.parse(StringDecoder2.decode(new byte[] {}, 213) + packageName);
                break;
            case 7:
                uri = Uri.parse(StringDecoder2.decode(new byte[] {}, 85) + packageName);
                break;
        }
        if (uri == null) {
            return false;
        }
        try {
            int result = context.getContentResolver().bulkInsert(uri, values);
            DebugLog.logInfo(StringDecoder.decodeString(new byte[] {}, 167), StringDecoder2.decode(new byte[] {}, 176) + result);
            // Success means the provider reported a nonzero row count, so an empty values array
            // gives false.
            return result != 0;
        } catch (Exception e) {
            DebugLog.logError(StringDecoder.decodeString(new byte[] {}, 110), StringDecoder.decodeString(new byte[] {}, 170));
            return false;
        }
    }


    /**
     * Codes 1, 2 and 4 append deviceId to the URI; codes 0, 3 and 5 ignore it.
     */
    public String queryValue(int queryType, String deviceId) {
        Uri uri = null;
        switch (queryType) {
            case 0:
                uri = Uri.parse(StringDecoder.decodeString(new byte[] {}, 192));
                break;
            case 1:
                uri = Uri.parse(StringDecoder2.decode(new byte[] {}, 61) + deviceId);
                break;
            case 2:
                uri = Uri.parse(StringDecoder.decodeString(new byte[] {}, 9) + deviceId);
                break;
            case 3:
                uri = Uri.parse(StringDecoder.decodeString(new byte[] {}, 4));
                break;
            case 4:
                uri = Uri.parse(StringDecoder.decodeString(new byte[] {}, 79) + deviceId);
                break;
            case 5:
                uri = Uri.parse(StringDecoder.decodeString(new byte[] {}, 244));
                break;
        }
        if (uri == null) {
            return null;
        }
        String result = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read, from the column named by the encoded string; an
                // empty cursor leaves the result null.
                if (cursor.moveToNext())
                    result = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[] {}, 188)));
            } else {
                DebugLog.logInfo(StringDecoder.decodeString(new byte[] {}, 222), StringDecoder.decodeString(new byte[] {}, 141));
            }
        } catch (Exception e) {
            DebugLog.logError(StringDecoder.decodeString(new byte[] {}, 89), StringDecoder.decodeString(new byte[] {}, 108));
        } finally {
            // Closing in finally releases the cursor on the exception path as well.
            if (cursor != null)
            cursor.close();
        }
        return result;
    }
}
