/*
 * Assembles the string maps of query parameters that this HttpDNS client sends with its requests,
 * and offers helpers that copy such pairs into maps or JSON objects. A DeviceInfo snapshot is
 * taken once in the constructor and holds application, device and SDK values plus a generated
 * identifier; getCommonParams copies those entries, and buildRequestParams adds four more pairs on
 * top of them. getRequestParams picks one of four private builders from config.getProvider(); each
 * builder reads the host from the HttpRequest and, for most of them, signs it with the configured
 * secret and a timestamp. Every write goes through ParamWriter, which silently drops pairs whose
 * key or value is empty.
 */
package com.vivo.httpdns.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.info.AppInfoUtil;
import com.vivo.httpdns.info.DnsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.text.decode.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数、公参收口管理类
 */
public class RequestParamProvider implements RequestParams {

    private static final String TAG = null;
    /**
     * Filled once in the constructor and only read afterwards, so every map built by this instance
     * carries the same device and app values.
     */
    private final DeviceInfo deviceInfo;
    /**
     * Read on every build, so changes to the account, secret, token, HTTPS flag or provider number
     * show up in the next map without rebuilding this object.
     */
    private final Config config;

    /**
     * Reads the device values and may write a generated identifier to SharedPreferences, so it
     * does storage work on the calling thread.
     */
    public RequestParamProvider(Context context, String pkgName, Config config) {
        this.deviceInfo = new DeviceInfo(context, pkgName);
        this.config = config;
    }

    /**
     * Starts from getCommonParams and adds four pairs with putParam; HashMap.put replaces an
     * earlier value for an equal key, so these four win over any common entry with the same name.
     */
    @Override
    public Map<String, String> buildRequestParams() {
        Map<String, String> map = getCommonParams();
        ParamWriter writer = new ParamWriter();
        writer.putParam(map, StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 2));
        // An empty or null data version from config leaves this key out of the map instead of
        // sending an empty value.
        writer.putParam(map, StringDecoder.decode(new byte[]{}, 36), config.getDataVersion());
        writer.putParam(map, StringDecoder.decode(new byte[]{}, 242), getUuid());
        writer.putParam(map, StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 174));
        return map;
    }

    /**
     * Like the getters below, this returns the value captured when DeviceInfo was built; the
     * deviceId entry holds what AppInfoUtil.getVersionCode returned.
     */
    @Override
    public String getDeviceId() {
        return deviceInfo.deviceId.getValue();
    }

    @Override
    public String getUuid() {
        return deviceInfo.uuid.getValue();
    }

    @Override
    public String getSdkVersion() {
        return deviceInfo.sdkVersion.getValue();
    }

    @Override
    public String getAppId() {
        return deviceInfo.appId.getValue();
    }

    /**
     * Returns a fresh HashMap on each call, so callers may change it without touching other maps;
     * entries whose value is null or empty are left out by putEntryParam.
     */
    @Override
    public Map<String, String> getCommonParams() {
        Map<String, String> common = new HashMap<>();
        ParamWriter writer = new ParamWriter();
        // The order of these calls has no effect on the result, because HashMap keeps no insertion
        // order.
        writer.putEntryParam(common, deviceInfo.osVersion);
        writer.putEntryParam(common, deviceInfo.deviceId);
        writer.putEntryParam(common, deviceInfo.sdkType);
        writer.putEntryParam(common, deviceInfo.networkType);
        writer.putEntryParam(common, deviceInfo.model);
        writer.putEntryParam(common, deviceInfo.appId);
        writer.putEntryParam(common, deviceInfo.sdkVersion);
        writer.putEntryParam(common, deviceInfo.channel);
        return common;
    }

    /**
     * A null map is ignored, and an empty key or value is dropped by ParamWriter, so this never
     * throws for those inputs.
     */
    @Override
    public void addParam(Map<String, String> m, String k, String v) {
        if (m == null) {
            return;
        }
        ParamWriter writer = new ParamWriter();
        writer.putEntryParam(m, new ParamEntry(k, v));
    }

    /**
     * Used when the provider is 4: account id, host and an expiry timestamp, plus a lowercase hex
     * digest when a secret is set.
     */
    private Map<String, String> buildSignedParams(HttpRequest request) {
        Map<String, String> m = new HashMap<>();
        ParamWriter writer = new ParamWriter();
        ParamEntry k = new ParamEntry(StringDecoder.decode(new byte[]{}, 138), config.getAccountId());
        writer.putEntryParam(m, k);
        ParamEntry k1 = new ParamEntry(StringDecoder.decode(new byte[]{}, 136), request.getHost());
        writer.putEntryParam(m, k1);
        // Seconds since the epoch plus 7200 (two hours); for example a clock of 1700000000123 ms
        // gives 1700000000 + 7200 = 1700007200.
        long time = System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2L);
        String timeStamp = String.valueOf(time);
        ParamEntry k2 = new ParamEntry(StringDecoder.decode(new byte[]{}, 229), timeStamp);
        writer.putEntryParam(m, k2);
        String secret = config.getSecret();
        // Without a secret the map is returned with no signature pair, and this is only logged
        // when self logging is on.
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 248));
            }
        } else {
            if (HttpDnsLogger.testEnv) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 143) + request.getHost());
            }
            // The digest input is host, separator, secret, separator and the same timestamp string
            // put in the map, so the signature matches the sent timestamp exactly.
            String encode = DnsUtils.digestHex(request.getHost() + StringDecoder.decode(new byte[]{}, 127) + config.getSecret()
                    + StringDecoder.decode(new byte[]{}, 10) + timeStamp).toLowerCase();
            ParamEntry ek = new ParamEntry(StringDecoder.decode(new byte[]{}, 12), encode);
            if (HttpDnsLogger.testEnv) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 110) + encode);
            }
            writer.putEntryParam(m, ek);
        }
        return m;
    }

    /**
     * Used when the provider is 3; host and token go in only when config.isHttps() is true, while
     * the two constant pairs below are always added.
     */
    private Map<String, String> buildHttpsParams(HttpRequest request) throws Exception {
        Map<String, String> m = new HashMap<>();
        ParamWriter writer = new ParamWriter();
        if (config.isHttps()) {
            ParamEntry k1 = new ParamEntry(StringDecoder.decode(new byte[]{}, 123), request.getHost());
            writer.putEntryParam(m, k1);
            ParamEntry k2 = new ParamEntry(StringDecoder.decode(new byte[]{}, 124), config.getToken());
            writer.putEntryParam(m, k2);
        }
        // Both values here are fixed and come from no request or config data.
        ParamEntry k3 = new ParamEntry(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 180));
        writer.putEntryParam(m, k3);
        ParamEntry k4 = new ParamEntry(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 132));
        writer.putEntryParam(m, k4);
        return m;
    }

    /**
     * Used when the provider is 1; the request mode picks an account pair for 0 or a fixed pair
     * for 1, and any other mode adds neither.
     */
    private Map<String, String> buildStandardParams(HttpRequest request) {
        Map<String, String> m = new HashMap<>();
        ParamWriter writer = new ParamWriter();
        ParamEntry ka;
        ParamEntry ke;
        if (request.getMode() == 0) {
            ka = new ParamEntry(StringDecoder.decode(new byte[]{}, 60), config.getAccountId());
            writer.putEntryParam(m, ka);
        }
        ParamEntry kb;
        ParamEntry kd;
        if (request.getMode() == 1) {
            kb = new ParamEntry(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 175));
            writer.putEntryParam(m, kb);
        }
        ParamEntry k1 = new ParamEntry(StringDecoder.decode(new byte[]{}, 226), request.getHost());
        writer.putEntryParam(m, k1);
        // Same expiry rule as the other builders: current epoch seconds plus two hours, kept as a
        // decimal string.
        long time = System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2L);
        String timeStamp = String.valueOf(time);
        ParamEntry k2 = new ParamEntry(StringDecoder.decode(new byte[]{}, 2), timeStamp);
        writer.putEntryParam(m, k2);
        String secret = config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 171));
            }
        } else {
            if (HttpDnsLogger.testEnv) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 129) + request.getHost());
            }
            // Unlike the other signing builders, this one hashes through DnsUtils.digestHexAlt;
            // the input is still host, secret and timestamp joined by separators, lowercased
            // afterwards.
            String encode = DnsUtils.digestHexAlt(request.getHost() + StringDecoder.decode(new byte[]{}, 23) + config.getSecret()
                    + StringDecoder.decode(new byte[]{}, 167) + timeStamp).toLowerCase();
            ParamEntry ek = new ParamEntry(StringDecoder.decode(new byte[]{}, 232), encode);
            if (HttpDnsLogger.testEnv) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 125) + encode);
            }
            writer.putEntryParam(m, ek);
        }
        // A constant pair is added only when the request reports the extra flag; the value never
        // depends on the request.
        if (request.hasExtraFlag()) {
            kd = new ParamEntry(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 61));
            writer.putEntryParam(m, kd);
        }
        // The appId value comes from DeviceInfo, which holds what
        // AppInfoUtil.getProcessNameOrDefault returned; a null or empty value makes this pair
        // disappear.
        ke = new ParamEntry(StringDecoder.decode(new byte[]{}, 202), deviceInfo.appId.getValue());
        writer.putEntryParam(m, ke);

        return m;
    }

    /**
     * Used when the provider is 2: like buildSignedParams but with no account id, only host,
     * timestamp and, when a secret exists, the digest.
     */
    private Map<String, String> buildLegacySignedParams(HttpRequest request) {
        Map<String, String> m = new HashMap<>();
        ParamWriter writer = new ParamWriter();
        ParamEntry k = new ParamEntry(StringDecoder.decode(new byte[]{}, 70), request.getHost());
        writer.putEntryParam(m, k);
        long time = System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2L);
        String timeStamp = String.valueOf(time);
        ParamEntry k1 = new ParamEntry(StringDecoder.decode(new byte[]{}, 53), timeStamp);
        writer.putEntryParam(m, k1);
        String secret = config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 43));
            }
        } else {
            if (HttpDnsLogger.testEnv) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 253) + request.getHost());
            }
            // Hashed with DnsUtils.digestHex over host, secret and timestamp; the keys and
            // separators are this builder's own.
            String encode = DnsUtils.digestHex(request.getHost() + StringDecoder.decode(new byte[]{}, 115) + config.getSecret()
                    + StringDecoder.decode(new byte[]{}, 41) + timeStamp).toLowerCase();
            ParamEntry ek = new ParamEntry(StringDecoder.decode(new byte[]{}, 40), encode);
            if (HttpDnsLogger.testEnv) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 195) + encode);
            }
            writer.putEntryParam(m, ek);
        }
        return m;
    }

    /**
     * Starts from an empty map, so an unknown provider number returns an empty map and not null.
     */
    @Override
    public Map<String, String> getRequestParams(HttpRequest request) {
        Map<String, String> params = new HashMap<>();
        // The provider is read again in each branch, so all comparisons use config's current
        // value.
        if (config.getProvider() == 3) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 115));
            }
            // If buildHttpsParams throws, params stays the empty map created above and the error
            // is only logged.
            try {
                params = buildHttpsParams(request);
            } catch (Exception e) {
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 192), e);
                }
            }
        } else if (config.getProvider() == 4) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 154));
            }
            params = buildSignedParams(request);
        } else if (config.getProvider() == 2) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 168));
            }
            params = buildLegacySignedParams(request);
        } else if (config.getProvider() == 1) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 145));
            }
            params = buildStandardParams(request);
        }
        // The returned map holds only request specific pairs; common parameters are not merged in
        // here.
        return params;
    }

    /**
     * Stateless helper whose methods return this for chaining; a key or value that is empty, or a
     * null source, is skipped rather than reported.
     */
    public static class ParamWriter {

        /**
         * Private, so only code inside RequestParamProvider can create a writer.
         */
        private ParamWriter() {
        }

        /**
         * Empty or null strings are skipped here, while putIntToJson and putLongToJson always
         * write because a primitive cannot be null.
         */
        public ParamWriter putStringToJson(JSONObject j, String key, String value) {
            if (TextUtils.isEmpty(value)) {
                return this;
            }
            return putValueToJson(j, key, value);
        }

        public ParamWriter putIntToJson(JSONObject j, String key, int value) {
            return putValueToJson(j, key, value);
        }

        public ParamWriter putLongToJson(JSONObject j, String key, long value) {
            return putValueToJson(j, key, value);
        }

        /**
         * Each entry passes through putEntryToJson, so entries with empty values are left out of
         * the JSON object.
         */
        public ParamWriter putAllToJson(JSONObject m, Map<String, String> src) {
            if (src == null) {
                return this;
            }
            for (Entry<String, String> entry : src.entrySet()) {
                putEntryToJson(m, entry);
            }
            return this;
        }

        public ParamWriter putNestedJson(JSONObject j, String key, JSONObject value) {
            return putValueToJson(j, key, value);
        }

        public ParamWriter putEntryToJson(JSONObject m, Entry<String, String> src) {
            if (src == null) {
                return this;
            }
            return putStringToJson(m, src.getKey(), src.getValue());
        }

        /**
         * Shared sink for every JSON put; JSONException is caught and logged at debug level, so a
         * failed put leaves the object without that key.
         */
        private ParamWriter putValueToJson(JSONObject m, String key, Object value) {
            // An empty key or a null value ends the call before touching the JSON object.
            if (TextUtils.isEmpty(key) || value == null) {
                return this;
            }
            try {
                m.put(key, value);
            } catch (JSONException e) {
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.debug(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 110), e);
                }
            }
            return this;
        }

        /**
         * Writes with an empty prefix, so the stored key is exactly k.
         */
        public ParamWriter putParam(Map<String, String> m, String k, String v) {
            ParamWriter w = putPrefixedParam(m, k, v, "");
            return w;
        }

        /**
         * Goes through putPrefixedEntry, which also guards against a null map or a null entry.
         */
        public ParamWriter putEntryParam(Map<String, String> m, Entry<String, String> entry) {
            ParamWriter w = putPrefixedEntry(m, entry, "");
            return w;
        }

        public ParamWriter putAllParams(Map<String, String> m, Map<String, String> src) {
            if (src == null) {
                return this;
            }
            for (Entry<String, String> entry : src.entrySet()) {
                putParam(m, entry.getKey(), entry.getValue());
            }
            return this;
        }

        /**
         * Both the map and the entry must be non-null; otherwise nothing is written and no error
         * is raised.
         */
        public ParamWriter putPrefixedEntry(Map<String, String> m, Entry<String, String> entry, String p) {
            if (m != null && entry != null) {
                putPrefixedParam(m, entry.getKey(), entry.getValue(), p);
            }
            return this;
        }

        /**
         * The stored key is the prefix followed by k, for example prefix "x_" and key "id" give
         * "x_id"; the pair is written only when both k and v are non-empty.
         */
        public ParamWriter putPrefixedParam(Map<String, String> m, String k, String v, String p) {
            if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                m.put(p + k, v);
            }
            return this;
        }

        /**
         * A null map gives null, and an empty map gives an empty JSON object.
         */
        public JSONObject toJson(Map<String, String> m) {
            if (m == null) {
                return null;
            }
            JSONObject j = new JSONObject();
            for (Entry<String, String> entry : m.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Null values are swapped for a fixed fallback string so the key still appears in
                // the JSON output.
                if (value == null) {
                    value = StringDecoder.decode(new byte[]{}, 211);
                }
                try {
                    j.put(key, value);
                } catch (JSONException e) {
                    if (HttpDnsLogger.selfLogEnabled) {
                        HttpDnsLogger.warn(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 239) + key, e);
                    }
                }
            }
            return j;
        }
    }

    /**
     * Mutable key and value pair used as a Map.Entry; the key is fixed at construction while the
     * value can be changed through setValue or the public field.
     */
    public static class ParamEntry implements Entry<String, String> {
        private final String key;
        public String value;

        public ParamEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String setValue(String value) {
            String oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        /**
         * Equal to any Map.Entry with equal key and value, null on both sides counting as equal,
         * whatever the other entry's class.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Entry)) {
                return false;
            }
            Entry<?, ?> e = (Entry<?, ?>) o;
            if (objectsEqual(key, e.getKey()) && objectsEqual(value, e.getValue())) {
                return true;
            }
            return false;
        }

        /**
         * Null safe equality: two nulls match, and a null never matches a non-null value.
         */
        private static boolean objectsEqual(Object a, Object b) {
            return (a == b) || (a != null && a.equals(b));
        }
    }

    /**
     * Snapshot of app, device and SDK values, each kept as a named ParamEntry so it can be dropped
     * straight into a parameter map.
     */
    public static final class DeviceInfo {

        /**
         * All entries start with a null value and are filled in the constructor; those left null
         * are skipped by ParamWriter.
         */
        public final ParamEntry appId = new ParamEntry(StringDecoder.decode(new byte[]{}, 17), null);
        private final ParamEntry deviceId = new ParamEntry(StringDecoder.decode(new byte[]{}, 185), null);
        private final ParamEntry sdkVersion = new ParamEntry(StringDecoder.decode(new byte[]{}, 54), null);
        private final ParamEntry sdkType = new ParamEntry(StringDecoder.decode(new byte[]{}, 14), null);
        private final ParamEntry osVersion = new ParamEntry(StringDecoder.decode(new byte[]{}, 55), null);
        private final ParamEntry model = new ParamEntry(StringDecoder.decode(new byte[]{}, 123), null);
        private final ParamEntry networkType = new ParamEntry(StringDecoder.decode(new byte[]{}, 51), null);
        private final ParamEntry channel = new ParamEntry(StringDecoder.decode(new byte[]{}, 140), null);
        private final ParamEntry uuid = new ParamEntry(StringDecoder.decode(new byte[]{}, 38), null);

        /**
         * Fills every entry from platform and helper calls, then loads or creates the identifier
         * stored in private SharedPreferences.
         */
        private DeviceInfo(Context context, String pkgName) {
            this.appId.setValue(AppInfoUtil.getProcessNameOrDefault(context, pkgName));
            this.deviceId.setValue(AppInfoUtil.getVersionCode(context));
            // The SDK version is the constant 1800 turned into the string "1800".
            this.sdkVersion.setValue(String.valueOf(1800));
            this.sdkType.setValue(com.vivo.httpdns.info.DeviceInfo.getRomName());
            // Concatenating with an empty string turns a null release into the text "null", so
            // this entry always has a value.
            this.osVersion.setValue("" + Build.VERSION.RELEASE);
            this.model.setValue("" + com.vivo.httpdns.info.DeviceInfo.getDeviceModel());
            // Empty results leave the entry null, so the matching pair is simply absent from the
            // common params.
            String deviceBrand = com.vivo.httpdns.info.DeviceInfo.getDeviceBrand();
            if (!TextUtils.isEmpty(deviceBrand)) {
                this.networkType.setValue(deviceBrand);
            }
            String versionName = com.vivo.httpdns.info.DeviceInfo.getVersionName();
            if (!TextUtils.isEmpty(versionName)) {
                this.channel.setValue(versionName);
            }
            // MODE_PRIVATE keeps the preferences file readable only by this application.
            SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 163), Context.MODE_PRIVATE);
            String uuidString = prefs.getString(StringDecoder.decode(new byte[]{}, 77), "");
            // A new identifier is generated only when the stored one is missing or empty.
            if (TextUtils.isEmpty(uuidString)) {
                StringBuilder uuidBuilder = new StringBuilder();
                // The seed mixes a random UUID, the nanosecond clock and several device values, so
                // two runs are very unlikely to build the same seed.
                uuidBuilder.append(UUID.randomUUID());
                uuidBuilder.append(StringDecoder.decode(new byte[]{}, 176));
                uuidBuilder.append(System.nanoTime());
                uuidBuilder.append(StringDecoder.decode(new byte[]{}, 213));
                uuidBuilder.append(appId.getValue());
                uuidBuilder.append(StringDecoder.decode(new byte[]{}, 49));
                uuidBuilder.append(channel.getValue());
                uuidBuilder.append(StringDecoder.decode(new byte[]{}, 171));
                uuidBuilder.append(model.getValue());
                uuidBuilder.append(StringDecoder.decode(new byte[]{}, 135));
                uuidBuilder.append(deviceId.getValue());
                String uuidRaw = uuidBuilder.toString();
                // nameUUIDFromBytes hashes the seed into a fixed length name based UUID string;
                // getBytes uses the platform default charset.
                uuidString = UUID.nameUUIDFromBytes(uuidRaw.getBytes()).toString();
                if (HttpDnsLogger.selfLogEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append(StringDecoder.decode(new byte[]{}, 205));
                    logBuilder.append(uuidString);
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 216), logBuilder.toString());
                }
                // apply writes in the background and does not report failure, so the value
                // assigned below is used even if the write is lost.
                prefs.edit().putString(StringDecoder.decode(new byte[]{}, 116), uuidString).apply();
            }
            // Set whether the value was read or freshly generated, so getUuid always returns a
            // non-empty string.
            this.uuid.setValue(uuidString);
        }
    }
}
