/*
 * Hashes a string and returns the digest as lowercase hexadecimal. The string's bytes in the
 * platform default charset go to a MessageDigest, whose algorithm name StringDecoder produces at
 * call time, and each digest byte becomes two hex characters. The result is always twice as long
 * as the digest.
 */
package com.vivo.mobilead.request;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.text.decode.StringDecoder;

public class HexDigestUtils {

    public static final String hexDigest(String str) throws NoSuchAlgorithmException {
        char[] cArr = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
                'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] bytes = str.getBytes();
            MessageDigest messageDigest =
                    MessageDigest.getInstance(StringDecoder.decodeString(new byte[]{119, 111, 97, 122, 10}, 143));
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            char[] cArr2 = new char[(digest.length * 2)];
            int i = 0;

            for (byte b : digest) {
                int i2 = i + 1;
                // The byte is widened to int with its sign before the shift, so the mask keeps
                // only the high nibble; for 0xA7 (-89), (b >>> 4) & 15 is 10, giving 'A', and b &
                // 15 is 7, giving '7', so the pair is "a7" after lowercasing.
                cArr2[i] = cArr[(b >>> 4) & 15];
                i = i2 + 1;
                cArr2[i2] = cArr[b & 15];
            }

            return new String(cArr2).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
