/*
 * Holds one resolved host entry: its IP list, time-to-live and the second-based timestamp it was
 * created at, plus request bookkeeping such as id, source, status and state. Every static factory
 * routes through createAt, which fixes the query type to PRIMARY and derives the cache key from
 * the host via DnsUtils.buildQueryKey, so the key reflects the network at creation time. The
 * expiry checks compare nowSeconds against the timestamp, either with a configured cache time
 * (isExpired) or with the record's own ttl (isStale). Equality and hashing use identity fields
 * only, leaving out status, source, cache origin, state and flags.
 */
package com.vivo.httpdns.cache;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.QueryType;
import com.vivo.httpdns.info.DnsUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.text.decode.StringDecoder2;

public class DnsRecord {

    private String host;
    private String[] ips;
    private int type;
    private int ttl;
    private long timestamp;
    private String key;
    private int statusCode;
    private long requestId;
    private String source;
    private boolean fromCache;
    private int state;
    private int flags;

    /**
     * Defaults are status 200, request id -1 for "not assigned", state 0 and no flags. Host, ips,
     * key and source stay null until set.
     */
    public DnsRecord() {
        this.statusCode = 200;
        this.requestId = -1L;
        this.fromCache = false;
        this.state = 0;
        this.flags = 0;
    }

    /**
     * Creates a placeholder with an empty, non-null IP array and ttl 0, so both isEmpty and
     * isInvalid report true for it.
     */
    public static DnsRecord create(String host) {
        return createAt(host, new String[0], 0, nowSeconds());
    }

    /**
     * Seconds since the epoch. Every timestamp and age comparison in this class works in this
     * unit.
     */
    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * The type is stored as the ordinal of QueryType.PRIMARY, and the key comes from
     * buildQueryKey, which prefixes the current network detail. A record built on one network
     * therefore carries a different key than the same host built on another. The ips array is
     * stored by reference.
     */
    public static DnsRecord createAt(String host, String[] ips, int ttlSeconds, long timestampSeconds) {
        DnsRecord result = new DnsRecord();
        result.host = host;
        result.type = QueryType.PRIMARY.ordinal();
        result.ips = ips;
        result.ttl = ttlSeconds;
        result.timestamp = timestampSeconds;
        result.key = DnsUtils.buildQueryKey(host, QueryType.PRIMARY);
        return result;
    }

    /**
     * With ttl 0, isStale turns true once the clock has moved one second past the creation time.
     */
    public static DnsRecord createWithIps(String host, String[] ips) {
        return createWithTtl(host, ips, 0);
    }

    public static DnsRecord createWithTtl(String host, String[] ips, int ttlSeconds) {
        return createAt(host, ips, ttlSeconds, nowSeconds());
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String[] getIps() {
        return ips;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean getFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFlags() {
        return flags;
    }

    // Only the states 2 and 4 are accumulated into the flags.
    public void addFlag(int flag) {
        if (flag == 2 || flag == 4) {
            flags |= flag;
        }
    }

    /**
     * Setting state 2 or 4 also leaves its bit in flags. No method here clears flags, so later
     * states do not remove earlier bits: updateState(2) then updateState(8) gives state 8 and
     * flags 2.
     */
    public void updateState(int newState) {
        setState(newState);
        addFlag(newState);
    }

    /**
     * The multiplier TimeUnit.SECONDS.toSeconds(1) is 1, so the limit stays in seconds and matches
     * nowSeconds. With cache time 60, timestamp 1000 and now 1061, the age is 61 > 60, so the
     * record is expired. A cache time of zero or less marks every record expired.
     */
    public boolean isExpired(Config config) {
        long ttlMillis = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1L);
        return ttlMillis <= 0 || (nowSeconds() - timestamp) > ttlMillis;
    }

    /**
     * Only the first IP is checked against the address pattern; later entries are not inspected.
     */
    public boolean isInvalid() {
        if (ips == null || ips.length == 0) {
            return true;
        }
        return !DnsUtils.isIpAddress(ips[0]);
    }

    public boolean isEmpty() {
        return ips == null || ips.length == 0;
    }

    /**
     * Uses the record's own ttl rather than the configured cache time. With ttl 300 and age 300
     * the record is not yet stale; at age 301 it is.
     */
    public boolean isStale() {
        return (nowSeconds() - timestamp) > ttl;
    }

    /**
     * State 8 is the only value treated as failure.
     */
    public boolean isFailed() {
        return state == 8;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[0], 150) + requestId
                + StringDecoder2.decode(new byte[0], 54) + host + "'"
                + StringDecoder2.decode(new byte[0], 59) + Arrays.toString(ips)
                + StringDecoder2.decode(new byte[0], 112) + type
                + StringDecoder2.decode(new byte[0], 23) + ttl
                + StringDecoder2.decode(new byte[0], 0) + timestamp
                + StringDecoder2.decode(new byte[0], 30) + key + "'"
                + StringDecoder2.decode(new byte[0], 255) + fromCache + "}";
    }

    /**
     * Compares request id, type, ttl, timestamp, host, IP array contents and key. statusCode,
     * source, fromCache, state and flags are ignored, so two records that differ only in those
     * fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DnsRecord.class != o.getClass()) {
            return false;
        }

        DnsRecord record = (DnsRecord) o;
        if (requestId != record.requestId
                || type != record.type
                || ttl != record.ttl
                || timestamp != record.timestamp) {
            return false;
        }

        if (!safeEquals(host, record.host) || !Arrays.equals(ips, record.ips)) {
            return false;
        }
        return safeEquals(key, record.key);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, boxing the primitives into the array, and
        // mixes in the IP array by content. This keeps hashCode consistent with equals.
        int result = Arrays.hashCode(new Object[]{requestId, host, type, ttl, timestamp, key});
        return 31 * result + Arrays.hashCode(ips);
    }

    /**
     * Null-tolerant equality: two nulls are equal, and null never equals a non-null value.
     */
    private boolean safeEquals(Object left, Object right) {
        return left == right || (left != null && left.equals(right));
    }
}
