/*
 * Reads five integer extras from the current sticky broadcast for a decoded action and returns
 * them in a map under decoded keys. The context comes from AppContextHolder. With no context or no
 * sticky intent the map is empty, and an exception returns the map as filled up to that point.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;

public final class StickyBroadcastReader {
    public static Map<String, Integer> readIntExtras() {
        Map<String, Integer> status = new HashMap<>();
        Context context = AppContextHolder.context;
        if (context != null) {
            try {
                // A null receiver only returns the current sticky intent.
                Intent stickyIntent = context.registerReceiver(null, new IntentFilter(StringDecoder2.decode(new byte[0], 201)));
                if (stickyIntent == null) {
                    return status;
                }
                // An absent extra falls back to 0 here and for the other reads, except the third,
                // which falls back to 100. A missing value therefore looks the same as a real 0 or
                // 100.
                int firstExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[0], 163), 0);
                int secondExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[0], 51), 0);
                int thirdExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[0], 42), 100);
                int fourthExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[0], 124), 0);
                int fifthExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[0], 118), 0);
                // The puts start only after all five reads have succeeded, and each value is boxed
                // under its own key.
                status.put(StringDecoder2.decode(new byte[0], 241), Integer.valueOf(firstExtra));
                status.put(StringDecoder2.decode(new byte[0], 145), Integer.valueOf(secondExtra));
                status.put(StringDecoder2.decode(new byte[0], 60), Integer.valueOf(thirdExtra));
                status.put(StringDecoder2.decode(new byte[0], 214), Integer.valueOf(fourthExtra));
                status.put(StringDecoder2.decode(new byte[0], 215), Integer.valueOf(fifthExtra));
                return status;
            } catch (Exception e) {
                return status;
            }
        }
        return status;
    }
}
