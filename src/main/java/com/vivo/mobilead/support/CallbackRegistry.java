/*
 * Looks up the device id on a worker thread and reports it to a ResultListener on that worker
 * thread, not on the caller's thread.
 */
package com.vivo.mobilead.support;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.provider.DeviceInfo;
import com.vivo.mobilead.util.thread.ThreadUtils2;

/** Reads the device id from the system id provider off the caller's thread and hands it to the listener. */
public class CallbackRegistry {

    public static void register(final Context context, final ResultListener listener) {
        ThreadUtils2.runOnWorker(() -> {
            try {
                String id = DeviceInfo.getOaid(context);
                // A null or empty id counts as a failure. An exception thrown by getOaid, or by
                // the listener's own onSuccess, also ends in onFailure.
                if (TextUtils.isEmpty(id)) {
                    listener.onFailure(new IllegalStateException("no device id"));
                } else {
                    listener.onSuccess(id);
                }
            } catch (Exception e) {
                listener.onFailure(e);
            }
        });
    }
}
