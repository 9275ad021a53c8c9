/*
 * Reads an identifier string through a content provider call, choosing the call path by API level.
 * It returns an empty string when the provider is missing, when the returned limit value is
 * anything but 0, or when any step throws.
 */
package com.vivo.mobilead.antifraud.deviceid.source;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public final class BundleIdReader extends IdReader {
    private final Context context;

    public BundleIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        Bundle bundle = null;

        Uri uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 142));

        try {
            int currentApiVersion = Build.VERSION.SDK_INT;
            // Above API 17, a ContentProviderClient is acquired so it can be freed explicitly.
            // close() exists only from API 24, so lower levels use release().
            if (currentApiVersion > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient contentProviderClient = this.context.getContentResolver().acquireContentProviderClient(uri);
                if (contentProviderClient != null) {
                    bundle = contentProviderClient.call(StringDecoder.decode(new byte[]{}, 139), null, null);
                    if (currentApiVersion >= Build.VERSION_CODES.N) {
                        contentProviderClient.close();
                    } else {
                        contentProviderClient.release();
                    }
                }
            } else {
                bundle = this.context.getContentResolver().call(uri, StringDecoder2.decode(new byte[]{}, 108), null, null);
            }

            // A missing bundle and a missing key both give -1, so only an explicit 0 returns the
            // id. For example, a limit value of 1 yields the empty string.
            int isLimit = bundle != null ? bundle.getInt(StringDecoder.decode(new byte[]{}, 100), -1) : -1;
            if (isLimit == 0) {
                return bundle.getString(StringDecoder2.decode(new byte[]{}, 142));
            }
            return "";

        } catch (Exception ignored) {
            return "";
        }
    }
}
