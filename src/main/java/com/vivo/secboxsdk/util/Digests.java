/*
 * Turns a file's contents or a byte array into an uppercase hex digest string, and offers
 * null-or-empty checks plus a way to read classpath entries from the class loader's text form.
 * fileDigest streams the file through a MessageDigest in chunks, while bytesDigest hashes the
 * array in one update. Both pass the digest through toHex. On failure both log through SecBoxLog
 * and return an empty string. All methods are static and share no state.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class Digests {
    /**
     * Finds a decoded marker in the class loader's toString(), keeps the text from that point on,
     * removes two decoded substrings (the second as a regex) and splits on a decoded separator.
     * Returns null when there is no loader or the marker is absent.
     */
    public static String[] classpathEntries() {
        ClassLoader loader = Digests.class.getClassLoader();
        if (loader == null) {
            return null;
        }
        String cl = loader.toString();
        int pos = cl.indexOf(StringDecoder.decodeString(new byte[0], 25));
        if (pos != -1) {
            return cl.substring(pos).replace(StringDecoder.decodeString(new byte[0], 149), "").replaceAll(StringDecoder.decodeString(new byte[0], 27), "").split(StringDecoder2.decode(new byte[0], 254));
        }
        return null;
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    private static String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer();
        for (byte b : buf) {
            // Masking with 255 maps the signed byte into 0..255, so byte -1 becomes 255 and gives
            // "ff" rather than the sign-extended "ffffffff".
            int hex = b & 255;
            String stHex = Integer.toHexString(hex);
            // Values below 16 yield a single hex digit, for example 10 gives "a", so a decoded
            // prefix is appended before them.
            if (stHex.length() == 1) {
                result.append(StringDecoder.decodeString(new byte[0], 216));
            }
            result.append(stHex);
        }
        // Uppercasing is applied once to the finished string, not per byte.
        return result.toString().toUpperCase();
    }

    public static String fileDigest(File file) {
        FileInputStream inputStream = null;
        // Directories and missing paths are not opened; they give "" just as a failed read does.
        if (!file.isFile()) {
            return "";
        }
        // The file is fed in 20480-byte chunks, so a 50000-byte file goes through update as 20480,
        // 20480 and 9040 bytes.
        byte[] buffer = new byte[20480];
        int len = 0;
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decodeString(new byte[0], 225));
            inputStream = new FileInputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                len = read;
                if (read == -1) {
                    break;
                }
                // Only the first len bytes are hashed, so leftover bytes from the previous, fuller
                // chunk never reach the digest.
                digest.update(buffer, 0, len);
            }
            try {
                // A failed close on the success path is only logged, and the digest is still
                // returned.
                inputStream.close();
            } catch (IOException e) {
                SecBoxLog.logErrorWithThrowable(StringDecoder.decodeString(new byte[0], 42), StringDecoder.decodeString(new byte[0], 121) + e.getMessage(), e);
            }
            return toHex(digest.digest());
        } catch (Exception e2) {
            SecBoxLog.logErrorWithThrowable(StringDecoder.decodeString(new byte[0], 223), StringDecoder2.decode(new byte[0], 98) + e2.getMessage(), e2);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    SecBoxLog.logErrorWithThrowable(StringDecoder.decodeString(new byte[0], 147), StringDecoder2.decode(new byte[0], 113) + e3.getMessage(), e3);
                }
            }
            return "";
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    SecBoxLog.logErrorWithThrowable(StringDecoder2.decode(new byte[0], 169), StringDecoder2.decode(new byte[0], 170) + e3.getMessage(), e3);
                }
            }
            throw th;
        }
    }

    /**
     * Hashes the whole array in one update. Any failure, including a missing algorithm, is logged
     * and yields "".
     */
    public static String bytesDigest(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decodeString(new byte[0], 190));
            md.update(data);
            return toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            SecBoxLog.logErrorWithThrowable(StringDecoder.decodeString(new byte[0], 61), StringDecoder.decodeString(new byte[0], 111) + e.getMessage(), e);
        } catch (Exception e2) {
            SecBoxLog.logErrorWithThrowable(StringDecoder2.decode(new byte[0], 65), StringDecoder2.decode(new byte[0], 200) + e2.getMessage(), e2);
        }
        return "";
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }
}
