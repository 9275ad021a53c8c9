package app.text.decode;

import java.nio.charset.StandardCharsets;

/**
 * String Decoder
 */
public class StringDecoder2 {
    public static String decode(byte[] lookup, int key) {
        if (lookup.length == 0) {
            return "";
        }
        // Undo the XOR chaining, from the end
        for (int i = lookup.length - 1; i > 0; i--) {
            lookup[i] = (byte) (lookup[i] ^ lookup[i-1]);
        }

        // First byte
        lookup[0] = (byte) (lookup[0] ^ Integer.valueOf(key).byteValue());

        // Decode string
        return new String(lookup, StandardCharsets.UTF_8);
    }

    public static String decodeString(byte[] lookup, int key) {
        return decode(lookup, key);
    }
}
