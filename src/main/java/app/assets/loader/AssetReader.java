/*
 * Reads one asset file as UTF-8 text and turns a missing or unreadable asset into an empty string.
 * readText does the reading, and readAsset's try block closes the stream.
 */
package app.assets.loader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a file of the app's assets as text. */
public class AssetReader {

    /** The asset's text (UTF-8), "" when there is no such asset or it can't be read. */
    public static String readAsset(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            return readText(in);
        } catch (IOException e) {
            return "";
        }
    }

    /** The rest of a stream as UTF-8 text. */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Stops at the first read that returns 0 or -1. Bytes are gathered before decoding, so a
        // character split between two reads stays whole.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
