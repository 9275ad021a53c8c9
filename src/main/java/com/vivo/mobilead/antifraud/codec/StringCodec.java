/*
 * String helpers for an anti-fraud module: a trace id built from the current time and a random
 * number, null and blank checks, and a reversible text codec. The codec inverts the bits of each
 * byte of the text's default-charset bytes and writes the result as hex. decode runs the same
 * steps backwards: hexToBytes, then invertBytes again, which restores the bytes because inverting
 * twice gives the original. No state is shared, and each call that needs randomness makes its own
 * Random.
 */
package com.vivo.mobilead.antifraud.codec;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public final class StringCodec {

    /**
     * Formats the current epoch milliseconds and a random int from 0 to 99999 into a decoded
     * pattern. Two ids made in the same millisecond differ only by that random part.
     */
    public static String buildTraceId() {
        return String.format(Locale.CHINA, StringDecoder.decodeString(new byte[]{}, 113), System.currentTimeMillis(), (new Random()).nextInt(100000));
    }

    private static String randomLetters(int n) {
        char[] cs = new char[n];
        Random random = new Random();

        for (int i = 0; i < n; ++i) {
            // Adding a value from 0 to 25 to 97 gives the character codes of 'a' through 'z', so
            // the result holds only lowercase ASCII letters.
            cs[i] = (char) (97 + random.nextInt(26));
        }

        return new String(cs);
    }

    // Two hex digits per byte, padded with a prefix for values below 16.
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        byte[] arr = bytes;
        int len = bytes.length;

        for (int n = 0; n < len; ++n) {

            int cur;
            // Adds 256 to a negative signed byte, mapping -128..-1 to 128..255. For example, byte
            // -1 becomes 255 and is written as "ff".
            for (cur = arr[n]; cur < 0; cur += 256) {
            }

            if (cur < 16) {
                sb.append(StringDecoder2.decode(new byte[]{80}, 96));
            }

            sb.append(Integer.toString(cur, 16));
        }

        return sb.toString();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isSameText(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    private static boolean isBlank(String s) {
        // Trims before the empty check, so null, "" and "   " all count as blank.
        return isEmpty(s == null ? null : s.trim());
    }

    private static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    private static String trimOrNull(String s) {
        return s == null ? null : s.trim();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Expects an even number of hex characters. An odd-length input makes new String(src, i, 2)
     * read past the end and throw, and a non-hex pair throws NumberFormatException.
     */
    private static byte[] hexToBytes(String hex) {
        byte[] src = hex.getBytes();
        int len = src.length;
        byte[] res = new byte[len >> 1];

        for (int i = 0; i < len; i += 2) {
            String half = new String(src, i, 2);
            int val = Integer.parseInt(half, 16);
            // The cast keeps the low eight bits, so "ff" becomes 255 and is stored as -1.
            res[i >> 1] = (byte) val;
        }

        return res;
    }

    private static byte[] invertBytes(byte[] src) {
        byte[] out = new byte[src.length];

        for (int i = 0; i < src.length; ++i) {
            // Bitwise NOT flips all eight bits, so 0x41 becomes 0xBE.
            out[i] = (byte) (~src[i]);
        }

        return out;
    }

    // Inverts every byte of the text and writes the result as hex.
    private static String encode(String plain) {
        byte[] bytes = invertBytes(plain.getBytes());
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        byte[] arr = bytes;
        int len = bytes.length;

        for (int n = 0; n < len; ++n) {

            int cur;
            for (cur = arr[n]; cur < 0; cur += 256) {
            }

            if (cur < 16) {
                sb.append(StringDecoder.decodeString(new byte[]{}, 81));
            }

            sb.append(Integer.toString(cur, 16));
        }

        return sb.toString();
    }

    public static String decode(String cipher) {
        return new String(invertBytes(hexToBytes(cipher)));
    }
}
