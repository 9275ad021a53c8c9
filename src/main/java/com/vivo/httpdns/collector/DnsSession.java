/*
 * Groups the records returned for one resolution request on a host, since one request may yield
 * several DnsRecord results. The private constructor forces callers through create. create stamps
 * the current time as a string, sets extra to an empty string, copies the first record's ttl into
 * duration and keeps the list. ip, ttl, cname, source and status are filled afterwards through
 * setters. toJson serializes the session fields plus an array built from each record's toJson.
 * When HttpDnsLogger.testEnv is set, create also writes diagnostic lines through
 * HttpDnsLogger.error.
 */
package com.vivo.httpdns.collector;

import java.util.List;

import com.vivo.httpdns.log.HttpDnsLogger;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP DNS请求解析会话
 * 因为有可能返回的解析结果有多个，因此在这个数据结构里保留多个DnsRecord
 */
public class DnsSession {
    public static final String KEY_HOST = null;
    public static final String KEY_TIMESTAMP = null;
    public static final String KEY_EXTRA = null;
    public static final String KEY_IP = null;
    public static final String KEY_TTL = null;
    public static final String KEY_CNAME = null;
    public static final String KEY_SOURCE = null;
    public static final String KEY_STATUS = null;
    public static final String KEY_DURATION = null;
    public static final String KEY_RECORDS = null;
    public static final String KEY_ARRAY = null;

    private static final String DEFAULT_HOST_KEY = null;

    private String host;
    private String timestamp;
    private String extra;
    private String ip;
    /**
     * Set only through setTtl and independent of duration, which create derives from the first
     * record instead.
     */
    private int ttl;
    private long duration;
    /**
     * Holds the same list reference passed to create, not a copy. Later changes the caller makes
     * to that list show up in toJson and toString. It stays null when create got a null or empty
     * list.
     */
    private List<DnsRecord> records;
    private String source;
    private String status;
    private String cname;

    /**
     * Private, so create is the only way to obtain an instance with timestamp and extra
     * initialised.
     */
    private DnsSession() {
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getStatus() {
        return status;
    }

    public int getTtl() {
        return ttl;
    }

    public long getDuration() {
        return duration;
    }

    public String getIp() {
        return ip;
    }

    /**
     * host is stored as given, even if null. With a null or empty records list, duration stays 0
     * and records stays null, and toJson then writes an empty array.
     */
    public static DnsSession create(String host, List<DnsRecord> records) {
        DnsSession session = new DnsSession();
        session.host = host;
        session.timestamp = String.valueOf(System.currentTimeMillis());
        session.extra = "";
        // 取第一条记录的ttl作为耗时，以及第一条记录的server
        if (records != null && !records.isEmpty()) {
            // Only index 0 is read. For records with ttls 300 and 60, duration becomes 300 and the
            // server logged is the first record's.
            long ttl = records.get(0).getTtl();
            String server = records.get(0).getServer();
            // Read once into a local so both logging blocks below agree, even if the flag changes
            // during the call.
            boolean logEnabled = HttpDnsLogger.testEnv;
            if (logEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecoder.decodeString(new byte[]{}, 159)).
                        append(server).
                        append(StringDecoder2.decode(new byte[]{}, 76)).
                        append(ttl).
                        append(StringDecoder.decodeString(new byte[]{}, 229));
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 104), builder.toString());
            }
            session.duration = ttl;

            //取ip信息
            session.records = records;

            // Scans for the first record whose hostname equals a fixed string and logs two lines
            // for it. The first line carries expireAt, and the second carries the first record's
            // ttl minus that expireAt, e.g. ttl 600 and expireAt 100 log 500. Both lines use the
            // first record's server, not the matching record's. The break stops after one match.
            if (logEnabled) {
                for (DnsRecord record : records) {
                    String hostname = record.getHostname();
                    if ((StringDecoder2.decode(new byte[]{}, 249)).equals(hostname)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(StringDecoder2.decode(new byte[]{}, 70)).append(server).
                                append(StringDecoder2.decode(new byte[]{}, 118)).append(record.getExpireAt()).
                                append(StringDecoder2.decode(new byte[]{}, 252));
                        HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 151), builder.toString());
                        // Clears the builder so the second message reuses it without the first
                        // message's text.
                        builder.setLength(0);
                        builder.append(StringDecoder.decodeString(new byte[]{}, 135)).append(server).
                                append(StringDecoder2.decode(new byte[]{}, 147)).append((ttl - record.getExpireAt())).
                                append(StringDecoder2.decode(new byte[]{}, 57));
                        HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 96), builder.toString());
                        break;
                    }
                }
            }
        }
        return session;
    }

    /**
     * Returns the JSON as a String, whereas DnsRecord.toJson returns a JSONObject. Each record is
     * nested through its own toJson, so the hidden, fallback and stale rules of DnsRecord decide
     * which record keys appear.
     */
    public String toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put(StringDecoder.decodeString(new byte[]{}, 229), host);
            json.put(StringDecoder.decodeString(new byte[]{}, 240), timestamp);
            json.put(StringDecoder.decodeString(new byte[]{}, 135), extra);
            json.put(StringDecoder2.decode(new byte[]{}, 53), ip);
            json.put(StringDecoder2.decode(new byte[]{}, 91), ttl);
            json.put(StringDecoder2.decode(new byte[]{}, 116), cname);
            json.put(StringDecoder2.decode(new byte[]{}, 141), source);
            json.put(StringDecoder.decodeString(new byte[]{}, 22), status);
            json.put(StringDecoder2.decode(new byte[]{}, 188), duration);

            JSONArray rets = new JSONArray();
            // Guards against the null list left by create when no records were given. The array
            // key is still written with an empty array.
            if (records != null)
                for (DnsRecord record : records) {
                    rets.put(record.toJson());
                }
            json.put(StringDecoder2.decode(new byte[]{}, 255), rets);

        } catch (JSONException e) {
            // The failure is logged only when selfLogEnabled is on. Either way the method returns
            // the text of whatever was put before the exception.
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 143), e);
            }
        }
        return json.toString();
    }

    @Override
    public String toString() {
        // records is appended through List.toString, which calls each DnsRecord.toString. A null
        // list prints as "null". Null string fields also print as "null" between their quote
        // characters.
        return
                StringDecoder.decodeString(
                       new byte[]{},
                       134
                ) + host + 
                        '\'' +
                        StringDecoder.decodeString(
                                new byte[]{},
                                110
                        ) + timestamp + '\'' + StringDecoder.decodeString(
                        new byte[]{},
                        21
                ) + extra + '\'' + StringDecoder.decodeString(
                        new byte[]{},
                        193
                ) + ip + '\'' + StringDecoder.decodeString(
                        new byte[]{},
                        199
                ) + ttl +
                        StringDecoder2.decode(
                                new byte[]{},
                                228
                        ) + cname + '\'' + StringDecoder2.decode(
                        new byte[]{},
                        133
                ) + source + '\'' +
                        StringDecoder2.decode(
                                new byte[]{},
                                62
                        ) + status + '\'' +
                        StringDecoder2.decode(
                                new byte[]{},
                                117
                        ) + duration +
                        StringDecoder2.decode(
                                new byte[]{},
                                171
                        ) + records +
                        '}';
    }

    public String getSource() {
        return source;
    }

    public String getExtra() {
        return extra;
    }

    public String getHost() {
        return host;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Stored only. Nothing in this class derives it from the records, so callers must set it
     * explicitly before toJson if they need it.
     */
    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCname() {
        return cname;
    }
}
