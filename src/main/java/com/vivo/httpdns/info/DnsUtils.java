/*
 * Static helpers for the resolver: IP and host-name validation, host and IP rule filtering, list
 * joining and splitting, array merging, message-digest hex strings and cache-key construction.
 * Separators, the hex alphabet, regular expressions and digest algorithm names come from
 * StringDecoder2; several are decoded once in the static block and the rest at each call.
 * DnsRecord relies on buildQueryKey for its key and on isIpAddress for isInvalid. filterIps in
 * turn calls DnsRecord.isInvalid and rewrites the record's IP array.
 */
package com.vivo.httpdns.info;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import app.text.decode.StringDecoder2;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.dispatch.QueryType;
import com.vivo.httpdns.log.HttpDnsLogger;

public class DnsUtils {

    private static Pattern ipPattern;
    private static final char[] hexDigits;

    private static final String listSeparator;
    public static final String keyLabel;
    private static final String configValue;

    static {
        // The static block runs before any method, and toHex depends on it because it indexes
        // hexDigits; isIpAddress likewise needs ipPattern. toHex requires at least 16 characters
        // here.
        hexDigits = StringDecoder2.decode(new byte[0], 18).toCharArray();
        configValue = StringDecoder2.decode(new byte[0], 44);
        listSeparator = StringDecoder2.decode(new byte[0], 60);
        keyLabel = StringDecoder2.decode(new byte[0], 12);
        ipPattern = Pattern.compile(StringDecoder2.decode(new byte[0], 188));
    }

    /**
     * Null input gives null, and an empty array gives an empty string. The separator is decoded on
     * every call and placed only between items, so {"a","b"} gives a, separator, b.
     */
    public static String join(String[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i != 0) {
                builder.append(StringDecoder2.decode(new byte[0], 198));
            }
            builder.append(values[i]);
        }
        return builder.toString();
    }

    public static boolean isIpAddress(String ip) {
        return ip != null
                && ip.length() >= 7
                && ip.length() <= 15
                && !ip.equals("")
                && ipPattern.matcher(ip).matches();
    }

    // The reachability result itself is ignored; only a lookup or I/O failure yields false.
    private boolean isReachable(String ip) {
        try {
            long start = System.currentTimeMillis();
            InetAddress address = InetAddress.getByName(ip);
            address.isReachable(1000);
            // The measured cost covers the name lookup plus the probe, which is capped by the 1000
            // ms timeout, and it is only logged.
            long cost = System.currentTimeMillis() - start;
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.info(StringDecoder2.decode(new byte[0], 35), StringDecoder2.decode(new byte[0], 238) + cost);
            }
            return true;
        } catch (IOException exception) {
            return false;
        }
    }

    /**
     * Returns an empty string when the digest algorithm is unavailable, after logging if
     * self-logging is on. Otherwise the digest bytes are rendered by toHex as two characters per
     * byte.
     */
    public static String digestHex(String value) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[0], 170));
        } catch (NoSuchAlgorithmException exception) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[0], 192), StringDecoder2.decode(new byte[0], 179), exception);
            }
        }
        if (digest == null) {
            return "";
        }
        digest.update(value.getBytes(), 0, value.length());
        return toHex(digest.digest());
    }

    /**
     * Null or empty input yields an empty array rather than {""}. The separator is the same
     * decoded value as listSeparator, and String.split reads it as a regular expression and drops
     * trailing empty strings.
     */
    public static String[] split(String value) {
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        return value.split(StringDecoder2.decode(new byte[0], 60));
    }

    /**
     * Follows the same flow as digestHex with a different decoded algorithm name, and also returns
     * "" when that algorithm is missing.
     */
    public static String digestHexAlt(String value) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[0], 252));
        } catch (NoSuchAlgorithmException exception) {
            if (HttpDnsLogger.selfLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[0], 167), StringDecoder2.decode(new byte[0], 248), exception);
            }
        }
        if (digest == null) {
            return "";
        }
        digest.update(value.getBytes(), 0, value.length());
        return toHex(digest.digest());
    }

    /**
     * Null becomes "", and anything else loses leading and trailing whitespace, so a string of
     * only spaces trims to "".
     */
    public static String trimOrEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    // Returns all entries of second followed by the entries of first that second lacks.
    public static String[] subtractArrays(String[] first, String[] second) {
        // A null or empty first gives an empty array even when second has items. A null or empty
        // second returns first itself, not a copy. For example, first {a,b,c} with second {b,d}
        // gives {b,d,a,c}.
        if (first == null || first.length <= 0) {
            return new String[0];
        }
        if (second != null && second.length > 0) {
            List<String> secondList = Arrays.asList(second);
            ArrayList<String> result = new ArrayList<>();
            result.addAll(secondList);
            for (String item : first) {
                if (!secondList.contains(item)) {
                    result.add(item);
                }
            }
            first = result.toArray(new String[0]);
        }
        return first;
    }

    /**
     * Keeps the entries of first that are absent from second, in first's order and including
     * duplicates, so {a,b,a,c} minus {a} gives {b,c}. A null or empty second returns first
     * unchanged, and a null or empty first gives an empty array.
     */
    public static String[] subtractArraysSimple(String[] first, String[] second) {
        if (first == null || first.length <= 0) {
            return new String[0];
        }
        if (second != null && second.length > 0) {
            List<String> secondList = Arrays.asList(second);
            ArrayList<String> result = new ArrayList<>();
            for (String item : first) {
                if (!secondList.contains(item)) {
                    result.add(item);
                }
            }
            first = result.toArray(new String[0]);
        }
        return first;
    }

    /**
     * QueryType.UNKEYED is rejected with IllegalArgumentException. The key is the network detail,
     * a separator, the host and then two suffix pieces chosen by type. Any type other than PRIMARY
     * and SECONDARY shares the default suffixes, and the network part is read on every call.
     */
    public static String buildQueryKey(String host, QueryType type) {
        if (type == QueryType.UNKEYED) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[0], 237));
        }
        StringBuilder builder = new StringBuilder();
        builder.append(host);
        switch (type) {
            case PRIMARY:
                builder.append(StringDecoder2.decode(new byte[0], 108));
                builder.append(StringDecoder2.decode(new byte[0], 153));
                break;
            case SECONDARY:
                builder.append(StringDecoder2.decode(new byte[0], 135));
                builder.append(StringDecoder2.decode(new byte[0], 66));
                break;
            default:
                builder.append(StringDecoder2.decode(new byte[0], 181));
                builder.append(StringDecoder2.decode(new byte[0], 216));
                break;
        }
        return NetworkUtil.getNetworkDetail() + StringDecoder2.decode(new byte[0], 221) + builder.toString();
    }

    // Accepts 1 to 255 characters from letters, digits, '.' and '-'.
    public static boolean isValidHostName(String host) {
        try {
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            char[] chars = host.toCharArray();
            if (chars.length <= 0 || chars.length > 255) {
                return false;
            }
            for (char ch : chars) {
                if ((ch >= 'A' && ch <= 'Z')
                        || (ch >= 'a' && ch <= 'z')
                        || (ch >= '0' && ch <= '9')
                        || ch == '.'
                        || ch == '-') {
                    continue;
                }
                return false;
            }
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Works as a block list. It returns false when the host is empty or equals or matches any
     * rule, and true when rules is null or no rule hits. Empty rules are skipped.
     */
    public static boolean isAllowed(String host, String[] rules) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (rules == null) {
            return true;
        }
        for (String rule : rules) {
            if (TextUtils.isEmpty(rule)) {
                continue;
            }
            if (rule.equals(host)) {
                return false;
            }
            // A rule starting with one decoded prefix gets another decoded string put in front
            // before it is used as a regular expression. host.matches requires the whole host to
            // match, and a rule that is not a valid pattern throws PatternSyntaxException.
            if (rule.startsWith(StringDecoder2.decode(new byte[0], 2))) {
                rule = StringDecoder2.decode(new byte[0], 188) + rule;
            }
            if (host.matches(rule)) {
                return false;
            }
        }
        return true;
    }

    public static boolean filterIps(DnsRecord record, String[] rules) {
        if (record == null || record.isInvalid()) {
            return false;
        }
        if (rules == null || rules.length == 0) {
            return true;
        }
        ArrayList<String> filtered = new ArrayList<>();
        String[] ips = record.getIps();
        for (String ip : ips) {
            if (TextUtils.isEmpty(ip)) {
                continue;
            }
            boolean blocked = false;
            for (String rule : rules) {
                if (TextUtils.isEmpty(rule)) {
                    continue;
                }
                // The rewrite changes only the loop variable, so each IP is tested against
                // rewritten copies of the original rules and the rules array itself is never
                // modified.
                if (rule.startsWith(StringDecoder2.decode(new byte[0], 58))) {
                    rule = StringDecoder2.decode(new byte[0], 126) + rule;
                }
                if (rule.equals(ip) || ip.matches(rule)) {
                    blocked = true;
                    break;
                }
            }
            if (!blocked) {
                filtered.add(ip);
            }
        }
        if (filtered.isEmpty()) {
            return false;
        }
        String[] filteredIps = new String[filtered.size()];
        int index = 0;
        while (index < filteredIps.length) {
            filteredIps[index] = filtered.get(index);
            index++;
        }
        record.setIps(filteredIps);
        return true;
    }

    /**
     * Each byte becomes two characters from hexDigits, high nibble first. The & 0xFF keeps
     * negative bytes in 0..255, so byte -85 (0xAB) maps to indexes 10 and 11.
     */
    private static String toHex(byte[] data) {
        char[] hex = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int value = data[i] & 0xFF;
            hex[i * 2] = hexDigits[value >>> 4];
            hex[i * 2 + 1] = hexDigits[value & 0xF];
        }
        return new String(hex);
    }
}
