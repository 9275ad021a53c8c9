/*
 * Issues a new random request id and asks a content provider, on a background thread, for the
 * config tied to it. startRequest saves the id with its timestamp, then queues fetch on a
 * single-thread executor and returns without waiting. The worker calls the provider with the id
 * and parses the JSON string in its reply. It stores any positive timestamps through
 * ConfigStore.saveTimestamps, while code and info are only logged.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigLoader {

    /**
     * Created on first use by startRequest; the shown caller holds the IdentifierCache class lock
     * at that point.
     */
    private static ExecutorService executor =null;

    public static void fetch(Context context, String id ,ConfigStore store) {
        queryRemote(context,id,store);
    }

    /**
     * result records whether a non-empty reply string arrived; a null reply, empty data or an
     * exception leaves it false and triggers the final log line.
     */
    private static void queryRemote(Context context, String id, ConfigStore store) {
        boolean result = false;
        try {
            // Ask the content provider for the config belonging to this request id
            Uri uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 13));
            Bundle args = new Bundle();
            args.putString(StringDecoder.decode(new byte[]{}, 125), id);
            Bundle reply = context.getContentResolver().call(uri, StringDecoder.decode(new byte[]{}, 121), null, args);
            if (reply != null) {
                String data = reply.getString(StringDecoder2.decode(new byte[]{}, 222));
                DebugLog.logInfo(StringDecoder2.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 110) + data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // optInt and optString return 0 and an empty string for missing fields, so
                        // a partial reply still parses.
                        int code = object.optInt(StringDecoder2.decode(new byte[]{}, 73));
                        String info = object.optString(StringDecoder2.decode(new byte[]{}, 134));
                        // Missing timestamps default to -1, which saveTimestamps treats as absent
                        // and does not write.
                        long iTime = object.optLong(StringDecoder.decode(new byte[]{}, 63), -1L);
                        long aTime = object.optLong(StringDecoder.decode(new byte[]{}, 60), -1L);
                        store.saveTimestamps(iTime, aTime);

                        DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 45) + code
                                + StringDecoder.decode(new byte[]{}, 173) + info
                                + StringDecoder2.decode(new byte[]{}, 173) + iTime
                                + StringDecoder2.decode(new byte[]{}, 14) + aTime);
                    } catch (JSONException e) {
                        // json解析异常
                        DebugLog.logError(StringDecoder.decode(new byte[]{47, 112, 102, 122, 108, 115, 87, 103, 119, 55, 98,
                                        69, 111, 102, 101, 87, 43, 111, 47, 113, 113, 99, 97, 111, 120, 113, 80, 65, 116, 65,
                                        61, 61, 10}, 182),
                                StringDecoder2.decode(new byte[]{}, 13), e);
                    } finally {
                        // once a reply was received, any parse outcome counts as a result
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            // Catches any exception from parsing the URI or calling the provider, so the
            // background task ends after logging instead of propagating.
            DebugLog.logError(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 157), e);
        }


        if (!result) {
            DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 23));
        }
    }

    public static String startRequest(Context context, ConfigStore store, long timestamp) {
        final String id = Integer.toString(Math.abs(new Random().nextInt()));
        // The id is saved before the fetch is queued, so the store already holds the new id and
        // time when this method returns.
        store.saveId(id, timestamp);
        if(executor == null) {
            // Core size 0, max size 1 and an unbounded queue mean requests run one at a time in
            // submit order, and the single thread exits after 3 idle seconds.
            executor = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The task captures the same id that is returned to the caller, so the provider is
                // queried for exactly that id.
                fetch(context, id, store);
            }
        });
        return id;
    }
}
