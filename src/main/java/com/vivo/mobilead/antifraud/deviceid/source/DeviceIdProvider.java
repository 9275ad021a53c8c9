/*
 * Picks one IdReader by testing the lowercased Build.MANUFACTURER against a chain of run-time
 * decoded substrings and keeping the first match. The choice is made in the constructor and stored
 * in source. getId then delegates to that reader with a fixed time limit. selectSource applies the
 * same first-match rule with its own decoder arguments. A separate static helper copies integer
 * extras from a sticky broadcast, using the context held in AppContextHolder rather than the
 * instance's own.
 */
package com.vivo.mobilead.antifraud.deviceid.source;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * DeviceId Provider
 * 根据手机厂商不同使用不同的DeviceId提供方式
 */
public class DeviceIdProvider{

    /**
     * 传给 IdReader.getId(long) 的参数
     */
    private static final long TIMEOUT_MS = 150;

    /**
     * Stays null when the context was null or no substring matched, and getId then answers "".
     */
    private IdReader source;
    private Context context;

    /**
     * Leaves both fields null, so getId on an instance made this way always returns "".
     */
    public DeviceIdProvider() {
    }

    public DeviceIdProvider(Context context) {
        this.context = context;
        IdReader reader = null;
        if (context != null) {
            // The else-if order matters: a manufacturer string containing several of the tested
            // substrings gets the reader of the first one checked.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 211))) {
                reader = new VendorIdSource1(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 16))) {
                reader = new VendorIdSource2(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 169))) {
                reader = new VendorIdSource3(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 230))) {
                reader = new ProviderIdReader(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 210))) {
                reader = new BundleIdReader(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 4))) {
                reader = new VendorIdSource6(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 45))) {
                reader = new VendorIdSource7(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 42))) {
                reader = new VendorIdSource8(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 101))) {
                reader = new ContentIdSource(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 122))) {
                reader = new ReflectionIdSource(context);
            } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 111))) {
                reader = new ServiceIdSource(context);
            }
        }
        // Assigned only here, so every getId call on this instance uses the same reader.
        this.source = reader;
    }

    /**
     * 根据手机厂商不同使用不同的DeviceId提供方式
     *
     * @return IdReader
     */
    private IdReader selectSource() {
        // Returns null without a context, matching the constructor leaving source unset. Otherwise
        // it returns the reader for the first substring found, or null when none matches.
        if (context == null) {
            return null;
        }
        IdReader reader = null;
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 197))) {
            reader = new com.vivo.mobilead.antifraud.deviceid.source.VendorIdSource1(context);
        } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 12))) {
            reader = new VendorIdSource2(context);
        } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 210))) {
            reader = new com.vivo.mobilead.antifraud.deviceid.source.VendorIdSource3(context);
        } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 38))) {
            reader = new ProviderIdReader(context);
        } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 153))) {
            reader = new BundleIdReader(context);
        } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 20))) {
            reader = new VendorIdSource6(context);
        } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 34))) {
            reader = new VendorIdSource7(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 9))) {
            reader = new VendorIdSource8(context);
        } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{}, 188))) {
            reader = new ContentIdSource(context);
        } else if (manufacturer.contains(StringDecoder2.decode(new byte[]{}, 132))) {
            reader = new ReflectionIdSource(context);
        } else if (manufacturer.contains(StringDecoder.decodeString(new byte[]{},
                242))) {
            reader = new ServiceIdSource(context);
        }
        return reader;
    }

    /**
     * 从粘性广播中读取若干整型附加值
     *
     * @return Map<String, Integer>
     */
    public static Map<String, Integer> getStickyIntExtras() {
        // The same map object is returned on every path, so callers get an empty map rather than
        // null when there is no context, no sticky intent or an exception.
        Map<String, Integer> valueMap = new HashMap<>();
        Context mContext = AppContextHolder.context;
        if (mContext == null) {
            return valueMap;
        }
        try {
            // 以空接收者注册，直接取回当前的粘性广播
            Intent stickyIntent = mContext.registerReceiver(null, new IntentFilter(
                    StringDecoder2.decode(new byte[]{}, 108)));
            if (stickyIntent == null){
                return valueMap;
            }
            // A missing extra falls back to its default: 0 for four of them and 100 for the third.
            // Once the intent is found, all five keys therefore get a value.
            int firstExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 182), 0);
            int secondExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[]{}, 82), 0);
            int thirdExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 73), 100);
            int fourthExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[]{}, 123), 0);
            int fifthExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[]{}, 145), 0);

            // Keys are decoded with their own arguments, separately from the extra names read
            // above, so a map key need not equal the extra it holds.
            valueMap.put(StringDecoder.decodeString(new byte[]{}, 75),
                    firstExtra);
            valueMap.put(StringDecoder.decodeString(new byte[]{}, 162), secondExtra);
            valueMap.put(StringDecoder.decodeString(new byte[]{},
                    177), thirdExtra);
            valueMap.put(StringDecoder.decodeString(new byte[]{}, 237), fourthExtra);
            valueMap.put(StringDecoder2.decode(new byte[]{}, 193), fifthExtra);
        } catch (Exception ex) {
            return valueMap;
        }
        return valueMap;
    }

    /**
     * 获取DeviceId
     *
     * @return String
     */
    public final String getId() {
        // No reader was chosen for this manufacturer, so no lookup is attempted.
        if (source == null){
            return "";
        }
        // Calls the IdReader overload that takes a long, passing 150 ms. How that bound is applied
        // is decided by IdReader.getId(long).
        return source.getId(TIMEOUT_MS);
    }

}
