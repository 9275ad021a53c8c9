/*
 * Maps small integer type codes to content provider URIs, then reads one string or bulk-inserts
 * rows. queryUri accepts codes 0 to 5, and codes 1, 2 and 4 append the suffix. bulkInsert2 accepts
 * codes 6 and 7, both appending the suffix. Unknown codes return null or false without touching
 * the resolver.
 */
package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class UriResolver {
    public Context context;

    public UriResolver(Context context) {
        this.context = context;
    }

    /**
     * Returns a named column's value from the first row. It returns null when the code is unknown,
     * the cursor is null, there are no rows, or any exception occurs, including a missing column
     * index.
     */
    public String queryUri(int uriType, String suffix) {
        Uri uri = null;
        switch (uriType) {
            case 0:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 198));
                break;
            case 1:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 13) + suffix);
                break;
            case 2:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 184) + suffix);
                break;
            case 3:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 234));
                break;
            case 4:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 81) + suffix);
                break;
            case 5:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 137));
                break;
            default:
                break;
        }
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        String str = null;
        try {
            // All-null projection, selection and sort arguments request every column of every row.
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    str = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 33)));
                }
            } else {
                Log.d(StringDecoder.decodeString(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 248));
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decodeString(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 110));
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // Normal path: closes the cursor after the first row has been read.
        if (cursor != null) {
            cursor.close();
        }
        return str;
    }

    /**
     * Returns true when the provider reports a nonzero inserted count. An unknown code or any
     * exception returns false.
     */
    public boolean bulkInsert2(int uriType, String suffix, ContentValues[] contentValues) {
        Uri uri = null;
        switch (uriType) {
            case 6:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 164) + suffix);
                break;
            case 7:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 1) + suffix);
                break;
            default:
                break;
        }
        if (uri == null) {
            return false;
        }
        try {
            int result = this.context.getContentResolver().bulkInsert(uri, contentValues);
            Log.d(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 222) + result);
            // For example, a provider reporting 3 rows gives true, and a provider reporting 0
            // gives false.
            return result != 0;
        } catch (Exception e) {
            Log.e(StringDecoder2.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 112));
            return false;
        }
    }
}
