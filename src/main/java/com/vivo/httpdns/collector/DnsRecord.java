/*
 * Holds the outcome of one HTTP DNS resolution for a host: requested type, address, expiry, retry
 * count, cache/stale/fallback/secure flags, error details, region, tag and protocol. The
 * constructor sets only type and hostname, and the setters fill in the rest. Every setter except
 * setHidden returns this, so a caller can chain them. toJson renders the state as a JSONObject and
 * toString as one text line. The two differ in which fields they include and when they include
 * them.
 */
package com.vivo.httpdns.collector;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP DNS解析结果记录
 * <p>
 * 这个类用于记录HTTP DNS的每次解析结果。
 * 还需要加一个时间戳为了按照每次解析别区分开
 */
public class DnsRecord {
    public static final String KEY_FROM_CACHE = null;
    public static final String KEY_STALE = null; // 是否使用了过期数据
    public static final String KEY_ADDRESS = null; // 解析得到的IP地址
    public static final String KEY_SECURE = null;
    public static final String KEY_FALLBACK = null; // 是否使用了兜底ip
    public static final String KEY_EXPIRE_AT = null; // 过期时间
    public static final String KEY_TYPE = null; // 请求的IP类型
    public static final String KEY_PROTOCOL = null; // 使用的协议
    public static final String KEY_RETRY_COUNT = null; // 重试次数
    public static final String KEY_REGION = null; // 机房
    public static final String KEY_TAG = null;
    public static final String KEY_ERROR_CODE = null; // 返回错误码
    public static final String KEY_ERROR_MESSAGE = null; // 错误消息
    public static final String KEY_SERVER = null; // DNS解析服务器IP

    private int type;
    private String address;
    /**
     * Stored by setTtl and read by getTtl, but neither toJson nor toString outputs it.
     * DnsSession.create reads the first record's value as the session duration.
     */
    private long ttl;
    private long expireAt;
    private int retryCount;
    private boolean secure;
    private String server;
    private boolean stale;
    private boolean fromCache;
    private boolean fallback;
    /**
     * Wall-clock milliseconds taken once when the object is built. It is final and has no setter,
     * so two resolutions of the same host stay distinguishable by creation time.
     */
    private final long createdAt = System.currentTimeMillis();
    private int errorCode;
    private String errorMessage;
    private String region;
    /**
     * Affects only toJson, where it gates region, tag and errorCode. There is no getter, and
     * toString ignores it.
     */
    private boolean hidden;
    private String hostname;
    private String protocol;
    private String tag;

    /**
     * 构造DnsRecord
     */
    public DnsRecord(int type, String hostname) {
        // Every other field keeps its Java default (null, 0 or false) until the matching setter is
        // called.
        this.hostname = hostname;

        this.type = type;
    }

    public DnsRecord setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public DnsRecord setAddress(String address) {
        this.address = address;
        return this;
    }

    public DnsRecord setType(int type) {
        this.type = type;
        return this;
    }

    public DnsRecord setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    public DnsRecord setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DnsRecord setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTtl() {
        return ttl;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getHostname() {
        return hostname;
    }

    public int getType() {
        return type;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isFallback() {
        return fallback;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isStale() {
        return stale;
    }

    /**
     * Builds a new JSONObject on each call and never throws. Address, fromCache, secure, server,
     * expireAt, type, errorMessage, protocol and retryCount are written on every call, whatever
     * their values.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decodeString(new byte[]{}, 238), address);
            json.put(StringDecoder2.decode(new byte[]{}, 113), fromCache);
            json.put(StringDecoder2.decode(new byte[]{}, 118), secure);
            json.put(StringDecoder2.decode(new byte[]{}, 247), server);
            json.put(StringDecoder.decodeString(new byte[]{}, 185), expireAt);
            json.put(StringDecoder2.decode(new byte[]{}, 126), type);
            json.put(StringDecoder.decodeString(new byte[]{}, 179), errorMessage);
            json.put(StringDecoder2.decode(new byte[]{}, 168), protocol);
            json.put(StringDecoder2.decode(new byte[]{}, 121), retryCount);
            // 以下字段只在hidden为true时才写入
            if (hidden) {
                json.put(StringDecoder2.decode(new byte[]{}, 24), region);
                json.put(StringDecoder2.decode(new byte[]{}, 146), tag);
                json.put(StringDecoder.decodeString(new byte[]{}, 218), errorCode);
            }
            // Fallback and stale are written only when true, as a literal true. When false their
            // keys are absent rather than false, so a consumer must read a missing key as false.
            if (fallback) {
                json.put(StringDecoder.decodeString(new byte[]{}, 122), true);
            }
            if (stale) {
                json.put(StringDecoder2.decode(new byte[]{}, 35), true);
            }
        } catch (JSONException e) {
            // The exception is swallowed after its stack trace is printed. The caller gets
            // whatever keys were put before the failing one.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        // Concatenates address, fromCache, secure, server, expireAt, region, protocol, type,
        // errorMessage, tag, errorCode, retryCount, fallback and stale in that order, ending with
        // a closing brace. Unlike toJson, region, tag and errorCode appear regardless of hidden,
        // and fallback and stale appear even when false. Null strings print as "null" through
        // string concatenation. ttl, createdAt, hostname and hidden are never printed.
        return
                StringDecoder.decodeString(
                        new byte[]{},
                        138
                ) + address + 
                        '\'' +
                        StringDecoder2.decode(
                                new byte[]{},
                                33
                        ) + fromCache +
                        StringDecoder.decodeString(
                                new byte[]{},
                                224
                        ) + secure +
                        StringDecoder2.decode(
                                new byte[]{},
                                227
                        ) + server + '\'' +
                        StringDecoder2.decode(
                                new byte[]{},
                                12
                        ) + expireAt + StringDecoder.decodeString(
                        new byte[]{},
                        73
                ) + region + '\'' +
                        StringDecoder2.decode(
                                new byte[]{},
                                216
                        ) + protocol + '\'' +
                        StringDecoder2.decode(
                                new byte[]{},
                                159
                        ) + type +
                        StringDecoder.decodeString(
                                new byte[]{},
                                233
                        ) + errorMessage + '\'' +
                        StringDecoder2.decode(
                                new byte[]{},
                                34
                        ) + tag +
                        '\'' + StringDecoder.decodeString(
                        new byte[]{},
                        182
                ) + errorCode + StringDecoder.decodeString(
                        new byte[]{},
                        227
                ) + retryCount +
                        StringDecoder2.decode(
                                new byte[]{},
                                173
                        ) + fallback + StringDecoder.decodeString(
                        new byte[]{},
                        166
                ) + stale +
                        '}';
    }


    public DnsRecord setServer(String server) {
        this.server = server;
        return this;
    }

    public DnsRecord setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public DnsRecord setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public DnsRecord setRegion(String region) {
        this.region = region;
        return this;
    }

    public DnsRecord setStale(boolean stale) {
        this.stale = stale;
        return this;
    }

    public String getRegion() {
        return region;
    }

    public DnsRecord setExpireAt(long expireAt) {
        this.expireAt = expireAt;
        return this;
    }

    public DnsRecord setTtl(long ttl) {
        this.ttl = ttl;
        return this;
    }

    /**
     * The parameter name differs from the field, but the value is stored directly. toJson then
     * adds its key only when this is true.
     */
    public DnsRecord setFallback(boolean isFallback) {
        this.fallback = isFallback;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public DnsRecord setErrorCode(int code) {
        this.errorCode = code;
        return this;
    }

    public String getServer() {
        return server;
    }

    public String getAddress() {
        return address;
    }

    public long getExpireAt() {
        return expireAt;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a chain and must be called
     * as a separate statement.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
