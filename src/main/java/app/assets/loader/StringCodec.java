/*
 * Decodes a Base64 payload into UTF-8 text, leaving null, empty and non-Base64 input untouched.
 */
package app.assets.loader;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The payload codec of the app's server data and cached pages: a payload is its UTF-8 text in
 * Base64. Decoding a text that is not Base64 hands it back as it is.
 */
public class StringCodec {

    public static String decode(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return encoded;
        }
        try {
            // Decoded bytes that aren't valid UTF-8 still give a string, with replacement
            // characters in place of the bad sequences.
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }
}
